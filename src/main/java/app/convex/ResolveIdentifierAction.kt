/*
 * Runs the "userProfiles:resolveIdentifier" mutation and decodes its JSON reply into a
 * ResolveIdentifierDto. Errors leave the function as one of two kinds: a client error converted by
 * toError, or a decoding failure.
 */
package app.convex

import app.data.model.ResolveIdentifierDto
import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

internal suspend fun resolveIdentifierAction(auth: ConvexClientWithAuth, args: Map<String, Any?>): ResolveIdentifierDto {
    val result = try {
        // Each argument value is encoded to a JSON string, because the client takes its arguments
        // as strings.
        val ffiArgs = args.mapValues { it.value.toJsonElement().toString() }
        auth.ffiClient.mutation("userProfiles:resolveIdentifier", ffiArgs)
    } catch (e: ClientException) {
        throw e.toError()
    }
    try {
        return jsonApi.decodeFromString(ResolveIdentifierDto.serializer(), result)
    } catch (e: Throwable) {
        // The original exception is kept as the cause, so the real decoding problem stays visible.
        throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
    }
}
