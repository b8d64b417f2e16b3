/*
 * Runs a Convex mutation by name with no arguments and decodes its reply with a nullable Unit
 * serializer, so a null reply comes back as null; client failures and undecodable replies become
 * library errors.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

internal suspend fun mutationRunner(
    name: String,
    auth: ConvexClientWithAuth
): Any? {
    try {
        // Mapping an empty map still gives an empty map, so the mutation is always sent with no
        // arguments.
        val raw = auth.ffiClient.mutation(
            name,
            emptyMap<String, Any?>().mapValues { (_, it) ->
                it.toJsonElement().toString()
            }
        )
        return try {
            jsonApi.decodeFromString(Unit.serializer().nullable, raw)
        } catch (e: Throwable) {
            // Any reply the nullable Unit serializer cannot decode ends up here, with the decode
            // error kept as the cause.
            throw InternalError(
                "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
                e
            )
        }
    } catch (e: ClientException) {
        throw e.toError()
    }
}
