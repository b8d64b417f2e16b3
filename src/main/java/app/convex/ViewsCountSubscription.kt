/*
 * Turns the myViewsCount query into a cold flow. Each collector opens its own server subscription
 * with no arguments, and awaitClose cancels it when collection stops.
 */
package app.convex

import app.data.model.MyViewsCountDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

class ViewsCountSubscription(
    private val client: ConvexClient,
) {
    val subscription = callbackFlow<MyViewsCountDto> {
        val sub = client.ffiClient.subscribe(
            "profileViews:myViewsCount",
            emptyMap(),
            ResultForwarder(this@callbackFlow, 0),
        )
        awaitClose(SubscriptionCanceller(sub, 0))
    }
}
