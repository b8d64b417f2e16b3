/*
 * Turns the argument-free "teaser:publicCarousel" query into a cold Flow of carousel profiles.
 * Each collector opens its own subscription, each pushed update is decoded and sent downstream,
 * and a server error closes the flow with an exception that carries the message.
 */
package app.convex

import app.data.model.CarouselProfileDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "UNUSED_EXPRESSION")
fun ConvexClient.publicCarouselFlow(): Flow<List<CarouselProfileDto>> {
  val _convexFlow = callbackFlow {
    val _convexListener = object : QueryUpdatesListener {
      override fun onUpdate(jsonValue: String) {
        trySend(jsonConfig.decodeFromString<List<CarouselProfileDto>>(jsonValue))
      }
      override fun onError(message: String, errorDataJson: String?) {
        close(app.data.model.ConvexSubscriptionException(message))
      }
    }
    // The empty map sends no arguments, and cancelling in awaitClose ends the subscription when
    // collection stops.
    val _convexSubscription = ffiClient.subscribe("teaser:publicCarousel", mutableMapOf(), _convexListener)
    awaitClose { _convexSubscription.cancel() }
  }
  return _convexFlow
}
