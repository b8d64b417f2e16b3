/*
 * Runs the messageThreads:sendMessage mutation on the raw FFI client with each argument
 * JSON-encoded to a string, decodes the reply as a String, and rethrows client failures as
 * converted errors.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

/**
 * Sends a message through the `messageThreads:sendMessage` mutation and decodes its result.
 */
internal class SendMessageCall(private val auth: ConvexClientWithAuth, private val args: Map<String, Any?>) {
    suspend operator fun invoke() = try {
        val ffiClient = auth.ffiClient
        val handle = ffiClient.mutation(
            "messageThreads:sendMessage", args.mapValues { it.value.toJsonElement().toString() }
        )
        try {
            jsonApi.decodeFromString<String>(handle)
        } catch (e: Throwable) {
            // A reply that does not decode as a JSON string becomes an InternalError, which the
            // outer catch does not intercept.
            throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
        }
    } catch (e: ClientException) {
        throw e.toError()
    }
}
