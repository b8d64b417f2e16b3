package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.awaitClose

internal suspend fun matchReceivedSubscription(sink: ResultSink, client: ConvexClient) {
    val jsonArgs = mapOf<String, String>()
    // Results reach the sink only through the forwarder passed to subscribe.
    val handle = client.ffiClient.subscribe("matchRequests:mineReceived", jsonArgs, QueryResultForwarder(sink, 17))
    // Keeps the subscription open until the flow is closed, then cancels it.
    sink.awaitClose { handle.cancel() }
}
