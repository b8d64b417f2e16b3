/*
 * Turns the live "catalogItems:listByKind" query into a cold Flow. Each collector opens its own
 * subscription, each pushed update is decoded into a list of catalog items and sent downstream,
 * and a server error closes the flow with an exception that carries the message.
 */
package app.convex

import app.data.model.CatalogItemDto
import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "UNUSED_EXPRESSION")
fun ConvexClient.catalogItemsByKindFlow(args: Map<String, Any?>): Flow<List<CatalogItemDto>> {
  val _convexFlow = callbackFlow {
    val _convexListener = object : QueryUpdatesListener {
      override fun onUpdate(jsonValue: String) {
        trySend(jsonConfig.decodeFromString<List<CatalogItemDto>>(jsonValue))
      }
      override fun onError(message: String, errorDataJson: String?) {
        close(app.data.model.ConvexSubscriptionException(message))
      }
    }
    // Every argument value is converted to its JSON text and sent under its own key.
    val _convexSubscription = ffiClient.subscribe("catalogItems:listByKind", kotlin.collections.mutableMapOf<String, String>().apply { for ((k, v) in args) { put(k, v.toJsonElement().toString()) } }, _convexListener)
    // Cancelling here ends the server subscription once the collector stops.
    awaitClose { _convexSubscription.cancel() }
  }
  return _convexFlow
}
