package app.convex

import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

private suspend fun PendingDisclosureSubscription(
    collector: ProducerScope<Any>,
    client: ConvexClient,
    args: Map<String, Any?>
) {
    // Each argument value is sent as its own JSON text, while the keys pass through unchanged.
    val raw = client.ffiClient.subscribe("disclosureRequests:pendingForMe", args.mapValues { (_, value) ->
        value.toJsonElement().toString()
    }, ResultForwarder<Any>(collector))
    // Keeps the subscription open until the flow is closed, then cancels it.
    collector.awaitClose {
        raw.cancel()
    }
}
