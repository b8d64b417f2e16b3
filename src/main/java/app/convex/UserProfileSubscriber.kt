/*
 * Opens the `userProfiles:me` subscription with SubscriptionCallback feeding the producer that
 * AuthSessionCollector builds with callbackFlow.
 */
package app.convex

import dev.convex.android.ConvexClient
import app.data.model.SelfProfileDto
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Subscribes to the `userProfiles:me` query and forwards results through [sink].
 */
class UserProfileSubscriber(private val client: ConvexClient) {

    suspend fun run(sink: ProducerScope<SelfProfileDto?>) {
        val handle = client.ffiClient.subscribe("userProfiles:me", emptyMap(), SubscriptionCallback(sink))
        // Cancelling on close means each retry in AuthSessionCollector opens a fresh subscription
        // and does not leave the old handle open.
        sink.awaitClose { SubscriptionCancel(handle).run() }
    }
}
