/*
 * Turns the myThreads query into a cold flow. Each collection starts a server subscription with a
 * ResultForwarder bound to this flow, and closing the collector cancels that subscription.
 */
package app.convex

import app.data.model.ThreadSummaryDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * Subscribes to the user's message threads.
 * Server: convex/messageThreads.ts → `myThreads`.
 */
class ThreadsSubscription(private val client: ConvexClient) {

    val subscription = callbackFlow<List<ThreadSummaryDto>> {
        val sub = client.ffiClient.subscribe(
            "messageThreads:myThreads",
            emptyMap(),
            ResultForwarder(this@callbackFlow, 14),
        )
        awaitClose(SubscriptionCanceller(sub, 14))
    }
}
