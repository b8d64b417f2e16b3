/*
 * Invoking this class runs the messageThreads:sendMessage mutation and expects the server to
 * answer with a single JSON string, which it returns.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.serializer

internal class SendMessageCall2(
	private val client: ConvexClientWithAuth,
	private val args: Map<String, Any?>,
) {
	suspend operator fun invoke(): Any? {
		val resultJson =
			try {
				// Arguments are passed as a map from name to the JSON text of each value.
				client.ffiClient.mutation("messageThreads:sendMessage", args.mapValues { (_, value) -> value.toJsonElement().toString() })
			} catch (error: ClientException) {
				throw error.toError()
			}
		return try {
			jsonApi.decodeFromString(String.serializer(), resultJson)
		} catch (error: Throwable) {
			// A reply that cannot be decoded as a string surfaces as InternalError.
			throw dev.convex.android.InternalError(
				"Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
				error,
			)
		}
	}
}
