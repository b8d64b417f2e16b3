/*
 * Runs the calls:decline mutation with caller-supplied arguments through the authenticated FFI
 * client and expects a reply that decodes as Unit?.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun declineCallAction(auth: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
    val ffi = try {
        auth.ffiClient
    } catch (error: ClientException) {
        throw error.toError()
    }
    val response = try {
        // Every argument value becomes its JSON text form before crossing the FFI boundary.
        val argPayload = args.mapValues { it.value.toJsonElement().toString() }
        ffi.mutation(name = "calls:decline", args = argPayload)
    } catch (error: ClientException) {
        // A ClientException from the mutation is converted with toError() and rethrown.
        throw error.toError()
    }
    return try {
        jsonApi.decodeFromString<Unit?>(response)
    } catch (error: Throwable) {
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            error
        )
    }
}
