/*
 * Runs the markDelivered mutation through the underlying client and decodes its JSON reply into
 * MarkReadResultDto. Client errors are mapped through toError, and decode failures become
 * InternalError.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import app.data.model.MarkReadResultDto

/** Runs the `messageThreads:markDelivered` mutation and decodes its result. */
suspend fun ConvexClientWithAuth.markDelivered(args: Map<String, Any?>): MarkReadResultDto {
    try {
        // Arguments are sent as JSON-encoded strings.
        val result = ffiClient.mutation(
            "messageThreads:markDelivered",
            args.mapValues { (_, value) -> value.toJsonElement().toString() },
        )
        try {
            // The reply is a JSON string, and jsonApi decodes it with the DTO's serializer.
            return jsonApi.decodeFromString(MarkReadResultDto.serializer(), result)
        } catch (e: Throwable) {
            throw InternalError(
                "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
                e,
            )
        }
    } catch (e: ClientException) {
        // A ClientException from the mutation call is converted with toError before it is
        // rethrown.
        throw e.toError()
    }
}
