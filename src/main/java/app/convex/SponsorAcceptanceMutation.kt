/*
 * Sends the "matchRequests:sponsorAcceptance" mutation with the caller's arguments and decodes its
 * reply with a nullable Unit serializer, so a null reply comes back as null.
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

private suspend fun SponsorAcceptanceMutation(
    auth: ConvexClientWithAuth,
    args: Map<String, Any?>
): Any? {
    try {
        // Each argument value becomes a JSON element and then its string text, because the client
        // call takes string-encoded values under the same keys.
        val raw = auth.ffiClient.mutation("matchRequests:sponsorAcceptance", args.mapValues { (_, value) ->
            value.toJsonElement().toString()
        })
        return try {
            jsonApi.decodeFromString(Unit.serializer().nullable, raw)
        } catch (e: Throwable) {
            throw InternalError(
                "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
                e
            )
        }
    } catch (e: ClientException) {
        // Client failures are converted to the library's error type before they leave this
        // function.
        throw e.toError()
    }
}
