/*
 * Exposes the live "paymentProofs:mine" query as a Flow. When the flow is collected it subscribes
 * with an empty argument map and hands the producer scope to ResultForwarder. When the collector
 * goes away, it cancels the subscription with SubscriptionCanceller.
 */
package app.convex

import app.data.model.PaymentProofDto
import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun PaymentProofSubscription(client: ConvexClient): Flow<List<PaymentProofDto>> {
    return callbackFlow {
        val handle = client.ffiClient.subscribe(
            "paymentProofs:mine",
            emptyMap<String, Any?>().mapValues { it.value.toJsonElement().toString() },
            ResultForwarder(this)
        )
        // Cancels the subscription once the flow's collector goes away
        awaitClose(SubscriptionCanceller(handle))
    }
}
