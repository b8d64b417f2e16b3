/*
 * Adapts the live credits:platformPricing query to a coroutine producer, so the scope receives a
 * single PlatformPricingDto per update rather than a list.
 */
package app.convex

import app.data.model.PlatformPricingDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class PlatformPricingSubscription(
    private val client: ConvexClient,
) {
    /** Subscribes to `credits:platformPricing`, forwards updates into [scope] and cancels when it closes. */
    suspend operator fun invoke(scope: ProducerScope<PlatformPricingDto>) {
        val handle = client.ffiClient.subscribe(
            "credits:platformPricing",
            LinkedHashMap<String, String>(),
            QueryResultSubscriber(scope, 10),
        )
        // awaitClose holds the coroutine until the scope closes; the closer then uses the handle
        // to end the subscription.
        scope.awaitClose(SubscriptionCloser(handle, 10))
    }
}
