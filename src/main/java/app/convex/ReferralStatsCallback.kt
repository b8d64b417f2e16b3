package app.convex

import dev.convex.android.ConvexError
import dev.convex.android.InternalError
import dev.convex.android.QuerySubscriber
import dev.convex.android.ServerError
import dev.convex.android.jsonApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray

/**
 * Sends each value of a live query whose rows are read as plain maps into [sink]: JSON objects as
 * maps, arrays as lists, numbers as Double; a failure as a failed Result.
 */
internal class ReferralStatsCallback(
    private val sink: SendChannel<Result<List<Map<String, Any?>>>>,
) : QuerySubscriber {
    override fun onUpdate(value: String) {
        sink.trySend(
            try {
                @Suppress("UNCHECKED_CAST")
                Result.success(jsonApi.parseToJsonElement(value).jsonArray.map { plain(it) as Map<String, Any?> })
            } catch (e: Throwable) {
                Result.failure(InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e))
            }
        )
    }

    override fun onError(message: String, value: String?) {
        sink.trySend(Result.failure(if (value != null) ConvexError(message, value) else ServerError(message)))
    }

    private fun plain(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonObject -> element.mapValues { plain(it.value) }
        is JsonArray -> element.map { plain(it) }
        is JsonPrimitive -> if (element.isString) element.content else element.booleanOrNull ?: element.doubleOrNull
    }
}

/** The name a subscription gives the canceller it hands to awaitClose. */
internal typealias ReferralStatsFlow = SubscriptionCancel
