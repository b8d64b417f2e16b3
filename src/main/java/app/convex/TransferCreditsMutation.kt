/*
 * Sends the "credits:transfer" mutation with JSON-encoded arguments through the authenticated
 * client. The reply is decoded as a nullable Unit, so the caller receives null when the reply is
 * JSON null.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import dev.convex.android.toError
import dev.convex.android.toJsonElement

internal suspend fun transferCreditsMutation(
    client: ConvexClientWithAuth,
    args: Map<String, Any?>,
): Any? {
    // For example, an entry with key "k" and value 5 becomes "k" to the string "5", which is that
    // value's JSON text.
    val jsonArgs = args.mapValues { it.value.toJsonElement().toString() }
    val json =
        try {
            client.ffiClient.mutation("credits:transfer", jsonArgs)
        } catch (e: dev.convex.android.ClientException) {
            throw e.toError()
        }
    return try {
        jsonApi.decodeFromString(
            Unit.serializer().nullable,
            json,
        )
    } catch (e: Throwable) {
        // Decoding errors of any Throwable type are wrapped here, so a malformed reply always
        // reaches the caller as an InternalError.
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            e,
        )
    }
}
