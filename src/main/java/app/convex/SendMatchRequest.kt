/*
 * Runs the match request mutation and maps its reply into SendRequestResultDto, raising an
 * InternalError when the reply does not fit that type and a converted error when the client call
 * fails.
 */
package app.convex

import app.data.model.SendRequestResultDto
import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

/** Sends a match request and returns the server's decoded result. */
class SendMatchRequest(
    private val client: ConvexClientWithAuth,
    private val request: Map<String, Any?>
) {
    suspend operator fun invoke() = try {
        // Each request value becomes a JSON element and then its string form, matching the
        // string-valued argument map the mutation receives.
        client.ffiClient.mutation(
            "matchRequests:send",
            request.mapValues { it.value.toJsonElement().toString() }
        ).let {
            try {
                // Unlike the Unit-returning mutations, this reply must match
                // SendRequestResultDto's fields; a mismatch is wrapped with its cause as an
                // InternalError.
                jsonApi.decodeFromString<SendRequestResultDto>(it)
            } catch (e: Throwable) {
                throw InternalError(
                    "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
                    e
                )
            }
        }
    } catch (e: ClientException) {
        // toError converts the client exception before it leaves invoke.
        throw e.toError()
    }
}
