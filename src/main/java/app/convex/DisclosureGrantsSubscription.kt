/*
 * Streams the grant lists from the disclosureGrants:mineByMatch query into a producer channel. The
 * subscriber built on this scope receives the updates. The returned handle goes to
 * SubscriptionCloser, which runs once the channel closes.
 */
package app.convex

import app.data.model.MyGrantDto
import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<List<MyGrantDto>>.disclosureGrantsSubscription(
    client: ConvexClient,
    args: MutableMap<String, Any?>
) {
    // Each argument value is JSON-encoded on its own and sent as text. The caller's map is only
    // read, never changed.
    val handle = client.ffiClient.subscribe(
        "disclosureGrants:mineByMatch",
        args.mapValues { it.value.toJsonElement().toString() },
        ProducerQuerySubscriber(this, 13)
    )
    // Keeps the subscription open until the channel is closed.
    awaitClose(SubscriptionCloser(handle, 13))
}
