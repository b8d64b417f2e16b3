/*
 * Sends the calls:cancel mutation with caller-supplied arguments over the authenticated client's
 * FFI handle and decodes the reply as Unit?, rethrowing each failure as a library error.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun cancelCallAction(auth: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
    val ffi = try {
        auth.ffiClient
    } catch (error: ClientException) {
        throw error.toError()
    }
    val response = try {
        // Values are serialized to JSON text one by one, while keys pass through unchanged.
        val argPayload = args.mapValues { it.value.toJsonElement().toString() }
        ffi.mutation(name = "calls:cancel", args = argPayload)
    } catch (error: ClientException) {
        throw error.toError()
    }
    return try {
        jsonApi.decodeFromString<Unit?>(response)
    } catch (error: Throwable) {
        // Any decode failure, not just serialization errors, is wrapped in InternalError, which
        // keeps the original as its cause.
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            error
        )
    }
}
