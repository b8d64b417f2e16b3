/*
 * Runs the "disclosureRequests:approve" mutation through the authenticated client and returns the
 * server's reply parsed as a JsonElement. The caller receives untyped JSON and must read its shape
 * itself.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.json.JsonElement

internal suspend fun approveRequestMutation(
    client: ConvexClientWithAuth,
    args: Map<String, Any?>,
): Any? {
    // Each argument value is turned into its own JSON text, because the mutation call takes a map
    // of JSON strings rather than Kotlin objects.
    val jsonArgs = args.mapValues { it.value.toJsonElement().toString() }
    val json =
        try {
            client.ffiClient.mutation("disclosureRequests:approve", jsonArgs)
        } catch (e: dev.convex.android.ClientException) {
            throw e.toError()
        }
    return try {
        jsonApi.decodeFromString(
            JsonElement.serializer(),
            json,
        )
    } catch (e: Throwable) {
        // Any decode failure becomes an InternalError that keeps the original exception as its
        // cause.
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            e,
        )
    }
}
