package app.convex

import app.data.model.ThreadSummaryDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MyThreadsSubscription(private val client: ConvexClient) {
    @JvmName("collect")
    suspend fun collect(scope: ProducerScope<List<ThreadSummaryDto>>) {
        // Subscribes with no arguments; each update is pushed into the producer scope through
        // ChannelSubscriber.
        val handle = client.ffiClient.subscribe("messageThreads:myThreads", mapOf(), ChannelSubscriber(scope, 6))
        // Keeps the flow open until the collector goes away, then releases the subscription
        scope.awaitClose(SubscriptionCloser(handle, 6))
    }

    /** The threads as a cold flow; each collector opens its own subscription. */
    fun subscribe(): Flow<List<ThreadSummaryDto>> = callbackFlow { collect(this) }
}
