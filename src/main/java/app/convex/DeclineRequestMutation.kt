/*
 * Calls the "disclosureRequests:decline" mutation through the authenticated client. The reply is
 * decoded as a nullable Unit, so a JSON null reply comes back to the caller as null.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import dev.convex.android.toError
import dev.convex.android.toJsonElement

internal suspend fun declineRequestMutation(
    client: ConvexClientWithAuth,
    args: Map<String, Any?>,
): Any? {
    val jsonArgs = args.mapValues { it.value.toJsonElement().toString() }
    val json =
        try {
            client.ffiClient.mutation("disclosureRequests:decline", jsonArgs)
        } catch (e: dev.convex.android.ClientException) {
            // Only a ClientException is converted through toError; any other exception from the
            // call passes through unchanged.
            throw e.toError()
        }
    return try {
        // A reply that does not fit the nullable Unit serializer makes decoding throw, and that
        // exception is wrapped in InternalError below.
        jsonApi.decodeFromString(
            Unit.serializer().nullable,
            json,
        )
    } catch (e: Throwable) {
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            e,
        )
    }
}
