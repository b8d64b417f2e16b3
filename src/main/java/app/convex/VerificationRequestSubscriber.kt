/*
 * Streams `verificationRequests:myRequest` results into a producer channel through ResultForwarder
 * and holds the subscription until the channel closes.
 */
package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Subscribes to `verificationRequests:myRequest`. */
class VerificationRequestSubscriber(private val client: ConvexClient) {

    /**
     * Elements are non-null VerificationRequestStatusDto values, unlike the nullable profile and
     * preferences streams.
     */
    suspend fun run(sink: ProducerScope<VerificationRequestStatusDto>) {
        val handle = client.ffiClient.subscribe("verificationRequests:myRequest", emptyMap(), ResultForwarder(sink))
        sink.awaitClose { SubscriptionCanceller(handle).run() }
    }
}
