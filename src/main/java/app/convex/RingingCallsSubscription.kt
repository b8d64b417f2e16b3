package app.convex

import app.data.model.RingingCallDto
import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** The calls ringing for this member: the feed the in-app banner reads ([CallApi.watchCalls]). */
suspend fun ProducerScope<List<RingingCallDto>>.ringingCallsSubscription(client: ConvexClient) {
    // The query takes no arguments, so an empty map goes through the same JSON-string encoding as
    // other subscriptions.
    val handle = client.ffiClient.subscribe(
        "calls:listRinging",
        mapOf<String, Any?>().mapValues { it.value.toJsonElement().toString() },
        ProducerQuerySubscriber(this, 1)
    )
    // Keeps the subscription open until the channel is closed.
    awaitClose(SubscriptionCloser(handle, 1))
}
