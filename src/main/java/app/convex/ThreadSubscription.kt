package app.convex

import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Low-level subscription to a single thread, sending each argument as a JSON string.
 */
internal class ThreadSubscription(
    private val client: ConvexClient,
    private val args: Map<String, Any>
) {
    suspend operator fun invoke(sink: ProducerScope<Result<List<Map<String, Any?>>>>) {
        // Arguments go to the FFI client as JSON-encoded strings
        val ffiClient = client.ffiClient
        // Each value is sent JSON-encoded. For example, "abc" becomes "\"abc\"" and 5 becomes "5".
        val handle = ffiClient.subscribe(
            "messageThreads:getThread", args.mapValues { it.value.toJsonElement().toString() },
            SubscriptionCallback(sink)
        )
        // Suspends until the sink closes. Only then is HandleCollector given the subscription
        // handle.
        sink.awaitClose(HandleCollector(handle))
    }
}
