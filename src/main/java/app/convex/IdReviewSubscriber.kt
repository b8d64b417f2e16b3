/*
 * Keeps one `idReviews:mine` subscription open for as long as the producer channel stays open.
 */
package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Subscribes to `idReviews:mine`. */
class IdReviewSubscriber(private val client: ConvexClient) {

    suspend fun run(sink: ProducerScope<IdReviewStatusDto>) {
        val handle = client.ffiClient.subscribe("idReviews:mine", emptyMap(), ResultForwarder(sink))
        // Suspends until the channel closes, then cancels the handle.
        sink.awaitClose { SubscriptionCanceller(handle).run() }
    }
}
