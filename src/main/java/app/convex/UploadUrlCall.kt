/*
 * Invoking this class runs the paymentProofs:generateUploadUrl mutation with no arguments and
 * returns the JSON string it replies with.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.serializer

internal class UploadUrlCall(
	private val client: ConvexClientWithAuth,
) {
	suspend operator fun invoke(): Any? {
		val resultJson =
			try {
				// Mapping an empty map gives an empty argument map, so the mutation receives no
				// inputs.
				client.ffiClient.mutation("paymentProofs:generateUploadUrl", emptyMap<String, Any?>().mapValues { (_, value) -> value.toJsonElement().toString() })
			} catch (error: ClientException) {
				throw error.toError()
			}
		return try {
			jsonApi.decodeFromString(String.serializer(), resultJson)
		} catch (error: Throwable) {
			// Decode failures are wrapped in InternalError with the cause kept.
			throw dev.convex.android.InternalError(
				"Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
				error,
			)
		}
	}
}
