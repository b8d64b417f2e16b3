/*
 * Streams pages of public profiles from the browse query into a coroutine producer and ends the
 * server subscription when the producer closes.
 */
package app.convex

import app.auth.PageResult
import app.data.model.PublicProfileDto
import dev.convex.android.ConvexClient
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ProfileBrowseSubscription(
    private val client: ConvexClient,
    private val args: LinkedHashMap<String, Any?>
) {
    suspend fun subscribe(subscriber: ProducerScope<PageResult<PublicProfileDto>>) {
        // Arguments are encoded to JSON strings in the map's insertion order, and query results
        // reach the subscriber through ConvexQueryListener.
        val handle = client.ffiClient.subscribe(
            "matrimonialProfiles:browse",
            args.mapValues { it.value.toJsonElement().toString() },
            ConvexQueryListener(subscriber, 6)
        )
        // Without this cancel on close, the handle would keep receiving updates after collection
        // stops.
        subscriber.awaitClose { handle.cancel() }
    }
}
