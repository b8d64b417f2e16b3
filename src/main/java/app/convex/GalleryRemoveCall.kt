/*
 * Invoking this class runs the vaultItems:galleryRemove mutation with its stored arguments and
 * decodes the reply as nullable Unit, so a success yields Unit or null.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

internal class GalleryRemoveCall(
	private val client: ConvexClientWithAuth,
	private val args: Map<String, Any?>,
) {
	suspend operator fun invoke(): Any? {
		val resultJson =
			try {
				// Each argument value is turned into its own JSON text before the call.
				client.ffiClient.mutation("vaultItems:galleryRemove", args.mapValues { (_, value) -> value.toJsonElement().toString() })
			} catch (error: ClientException) {
				throw error.toError()
			}
		return try {
			jsonApi.decodeFromString(Unit.serializer().nullable, resultJson)
		} catch (error: Throwable) {
			// A reply that does not decode is rethrown as InternalError with the original cause
			// attached.
			throw dev.convex.android.InternalError(
				"Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
				error,
			)
		}
	}
}
