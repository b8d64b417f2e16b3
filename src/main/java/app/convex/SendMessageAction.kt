/*
 * Runs the messageThreads:sendMessage mutation with a draft map as its arguments and decodes the
 * reply as a JSON string, which is returned to the caller.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun sendMessageAction(auth: ConvexClientWithAuth, draft: Map<String, Any?>): String {
    // ffiClient is read in its own guarded step, since that read may throw ClientException.
    val ffi = try {
        auth.ffiClient
    } catch (error: ClientException) {
        throw error.toError()
    }
    val response = try {
        val argPayload = draft.mapValues { it.value.toJsonElement().toString() }
        ffi.mutation(name = "messageThreads:sendMessage", args = argPayload)
    } catch (error: ClientException) {
        throw error.toError()
    }
    return try {
        // A reply that is not a string fails decoding and surfaces as InternalError.
        jsonApi.decodeFromString<String>(response)
    } catch (error: Throwable) {
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            error
        )
    }
}
