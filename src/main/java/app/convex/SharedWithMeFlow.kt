/*
 * Turns the "disclosureGrants:sharedWithMe" query into a cold Flow of SharedWithMeEntry lists.
 * Each collector opens its own subscription, each update is decoded and sent downstream, and a
 * server error closes the flow with an exception that carries the message.
 */
package app.convex

import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "UNUSED_EXPRESSION")
fun ConvexClient.sharedWithMeFlow(args: Map<String, Any?>): Flow<List<SharedWithMeEntry>> {
  val _convexFlow = callbackFlow {
    val _convexListener = object : QueryUpdatesListener {
      override fun onUpdate(jsonValue: String) {
        trySend(jsonConfig.decodeFromString<List<SharedWithMeEntry>>(jsonValue))
      }
      override fun onError(message: String, errorDataJson: String?) {
        close(app.data.model.ConvexSubscriptionException(message))
      }
    }
    // Argument values are sent as JSON text under their original keys.
    val _convexSubscription = ffiClient.subscribe("disclosureGrants:sharedWithMe", kotlin.collections.mutableMapOf<String, String>().apply { for ((k, v) in args) { put(k, v.toJsonElement().toString()) } }, _convexListener)
    // The subscription is cancelled when the collector stops.
    awaitClose { _convexSubscription.cancel() }
  }
  return _convexFlow
}
