/*
 * Subscribes to the vaultShareBilling:pricing query and sends each update into the producer
 * channel as one VaultSharePricingDto, not a list. The producer suspends until the channel closes,
 * and SubscriptionCloser then receives the handle.
 */
package app.convex

import app.data.model.VaultSharePricingDto
import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<VaultSharePricingDto>.vaultPricingSubscription(
    client: ConvexClient,
    args: MutableMap<String, Any?>
) {
    // Each argument value is encoded to JSON text on its own before the subscription starts.
    val handle = client.ffiClient.subscribe(
        "vaultShareBilling:pricing",
        args.mapValues { it.value.toJsonElement().toString() },
        ProducerQuerySubscriber(this, 14)
    )
    // Keeps the subscription open until the channel is closed.
    awaitClose(SubscriptionCloser(handle, 14))
}
