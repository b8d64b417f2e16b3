/*
 * Calls the messagingInsights:unlockLastSeen mutation with no arguments and decodes the reply with
 * Unit's serializer, so a successful call returns Unit as Any?. Client errors go through toError,
 * and decode failures become an InternalError.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.serializer

suspend fun ConvexClientWithAuth.unlockLastSeen(): Any? {
    val rawResult = try {
        // Mapping an empty map gives an empty map, so the mutation receives no arguments.
        ffiClient.mutation("messagingInsights:unlockLastSeen", mapOf<String, Any?>().mapValues { it.value.toJsonElement().toString() })
    } catch (e: ClientException) {
        throw e.toError()
    }
    try {
        return jsonApi.decodeFromString(Unit.serializer(), rawResult)
    } catch (e: Throwable) {
        throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e)
    }
}
