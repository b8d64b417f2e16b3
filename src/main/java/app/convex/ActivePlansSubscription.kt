/*
 * Adapts a live Convex query of active plans to a coroutine producer: the FFI client pushes each
 * result into the producer scope, and the returned handle is what ends it.
 */
package app.convex

import app.data.model.PlanDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class ActivePlansSubscription(
    private val client: ConvexClient,
) {
    /** Subscribes to `plans:listActive`, forwards updates into [scope] and cancels when it closes. */
    suspend operator fun invoke(scope: ProducerScope<List<PlanDto>>) {
        val handle = client.ffiClient.subscribe(
            "plans:listActive",
            LinkedHashMap<String, String>(),
            QueryResultSubscriber(scope, 9),
        )
        // awaitClose suspends until the consumer stops, so the subscription lives exactly as long
        // as the producer scope.
        scope.awaitClose(SubscriptionCloser(handle, 9))
    }
}
