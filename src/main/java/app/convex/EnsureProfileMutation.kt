/*
 * Runs "userProfiles:ensureMine" through the authenticated client with JSON-encoded arguments,
 * then decodes the reply into an EnsureMineResultDto.
 */
package app.convex

import app.data.model.EnsureMineResultDto
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

internal suspend fun ensureProfileMutation(client: ConvexClientWithAuth, args: Map<String, Any?>): EnsureMineResultDto {
    val jsonArgs = args.mapValues { it.value.toJsonElement().toString() }
    val json =
        try {
            client.ffiClient.mutation("userProfiles:ensureMine", jsonArgs)
        } catch (e: dev.convex.android.ClientException) {
            // toError turns the client's ClientException into the error type callers handle, so
            // the exception from the call does not escape as it is.
            throw e.toError()
        }
    return try {
        // A reply whose fields do not match the DTO serializer raises InternalError, with the
        // decoding exception kept as its cause.
        jsonApi.decodeFromString(deserializer = app.data.model.EnsureMineResultDto.serializer(), string = json)
    } catch (e: Throwable) {
        throw InternalError(
            "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
            e,
        )
    }
}
