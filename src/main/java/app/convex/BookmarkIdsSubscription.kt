package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

private suspend fun BookmarkIdsSubscription(collector: ProducerScope<Any>, client: ConvexClient) {
    // This query takes no arguments. The listener pushes each result into the collector.
    val raw = client.ffiClient.subscribe("deck:myBookmarkIds", emptyMap(),
        ConvexQueryListener<Any>(collector))
    // Keeps the subscription open until the flow is closed, then cancels it.
    collector.awaitClose {
        raw.cancel()
    }
}
