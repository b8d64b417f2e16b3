/*
 * Sends the "vaultItems:upsert" mutation with the given fields and returns the reply decoded as a
 * string, turning failures into library errors.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.serializer

private suspend fun VaultItemUpsert(
    auth: ConvexClientWithAuth,
    fields: Map<String, Any?>
): Any {
    try {
        val raw = auth.ffiClient.mutation("vaultItems:upsert", fields.mapValues { (_, value) ->
            value.toJsonElement().toString()
        })
        return try {
            // The reply must be a JSON string; any other JSON shape, null included, fails to
            // decode and becomes an InternalError, even though the declared return type is Any.
            jsonApi.decodeFromString(String.serializer(), raw)
        } catch (e: Throwable) {
            throw InternalError(
                "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
                e
            )
        }
    } catch (e: ClientException) {
        throw e.toError()
    }
}
