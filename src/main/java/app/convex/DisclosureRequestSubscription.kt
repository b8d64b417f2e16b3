/*
 * Opens a server query subscription for the caller's disclosure requests and forwards its updates
 * into a coroutine producer, keeping the subscription alive until the producer closes.
 */
package app.convex

import app.data.model.MyRequestDto
import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Live feed of the caller's disclosure requests for a match. */
class DisclosureRequestSubscription(
    private val client: ConvexClient,
    private val args: Map<String, Any?>
) {
    suspend fun subscribe(subscriber: ProducerScope<List<MyRequestDto>>) {
        // Each argument value is encoded as a JSON element and then as its string form before
        // being handed to the subscription along with the ResultForwarder.
        val handle = client.ffiClient.subscribe(
            "disclosureRequests:mineByMatch",
            args.mapValues { it.value.toJsonElement().toString() },
            ResultForwarder(subscriber, 2)
        )
        // Suspends until the producer closes, then cancels the handle so the server subscription
        // stops with its collector.
        subscriber.awaitClose { handle.cancel() }
    }
}
