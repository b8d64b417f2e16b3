package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class MyThreadsSubscription(private val client: ConvexClient) {
    @JvmName("collect")
    suspend fun collect(scope: ProducerScope<*>) {
        // Subscribes with no arguments; each update is pushed into the producer scope through
        // ChannelSubscriber.
        val handle = client.ffiClient.subscribe("messageThreads:myThreads", mapOf(), ChannelSubscriber(scope, 6))
        // Keeps the flow open until the collector goes away, then releases the subscription
        scope.awaitClose(SubscriptionCloser(handle, 6))
    }
}
