package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.awaitClose

internal suspend fun vaultItemsSubscription(sink: ResultSink, client: ConvexClient) {
    // The query takes no arguments, so an empty map is sent.
    val jsonArgs = mapOf<String, String>()
    val handle = client.ffiClient.subscribe("vaultItems:listMine", jsonArgs, QueryResultSender(sink, 17))
    // Keeps the subscription open until the flow is closed, then cancels it.
    sink.awaitClose { handle.cancel() }
}
