package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.awaitClose

internal suspend fun matchSentSubscription(sink: ResultSink, client: ConvexClient) {
    val jsonArgs = mapOf<String, String>()
    // The handle is kept so awaitClose can cancel this subscription when the flow closes.
    val handle = client.ffiClient.subscribe("matchRequests:mineSent", jsonArgs, QueryResultForwarder(sink, 18))
    // Keeps the subscription open until the flow is closed, then cancels it.
    sink.awaitClose { handle.cancel() }
}
