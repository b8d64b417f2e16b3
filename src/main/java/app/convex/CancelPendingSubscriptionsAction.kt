/*
 * Sends the subscriptions:cancelPending mutation with caller-supplied arguments over the
 * authenticated client's FFI handle and decodes its reply as Unit?.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun cancelPendingSubscriptionsAction(auth: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
    // Getting ffiClient is guarded on its own, since that access can throw ClientException before
    // any mutation starts.
    val ffi = try {
        auth.ffiClient
    } catch (error: ClientException) {
        throw error.toError()
    }
    val response = try {
        val argPayload = args.mapValues { it.value.toJsonElement().toString() }
        ffi.mutation(name = "subscriptions:cancelPending", args = argPayload)
    } catch (error: ClientException) {
        throw error.toError()
    }
    return try {
        // A reply that does not decode as Unit? is reported as InternalError with the parse error
        // attached.
        jsonApi.decodeFromString<Unit?>(response)
    } catch (error: Throwable) {
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            error
        )
    }
}
