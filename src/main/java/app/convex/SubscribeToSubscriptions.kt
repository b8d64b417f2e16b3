/*
 * Runs the subscriptions:subscribe mutation once and decodes the reply into a SubscribeResultDto.
 * It is a one-shot call, not a live query feed. Client errors are rethrown through toError.
 */
package app.convex

import app.data.model.SubscribeResultDto
import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

suspend fun ConvexClientWithAuth.subscribeToSubscriptions(args: MutableMap<String, Any?>): SubscribeResultDto {
    val rawResult = try {
        // mapValues builds a new map of JSON text, so the caller's args map is left unchanged.
        ffiClient.mutation("subscriptions:subscribe", args.mapValues { it.value.toJsonElement().toString() })
    } catch (e: ClientException) {
        throw e.toError()
    }
    try {
        // A reply that SubscribeResultDto's serializer rejects is rethrown below as an
        // InternalError carrying the cause.
        return jsonApi.decodeFromString(SubscribeResultDto.serializer(), rawResult)
    } catch (e: Throwable) {
        throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
    }
}
