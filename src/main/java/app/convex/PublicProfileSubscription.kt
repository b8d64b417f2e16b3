package app.convex

import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.awaitClose

internal suspend fun publicProfileSubscription(
    sink: ResultSink,
    client: ConvexClient,
    args: Map<String, Any?>,
) {
    // Unlike the argument-free subscriptions, each value here is encoded to its own JSON text
    // first.
    val jsonArgs = args.mapValues { it.value.toJsonElement().toString() }
    val handle = client.ffiClient.subscribe("matrimonialProfiles:getPublic", jsonArgs, QueryResultForwarder(sink, 25))
    // Keeps the subscription open until the flow is closed, then cancels it.
    sink.awaitClose { handle.cancel() }
}
