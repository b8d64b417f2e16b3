/*
 * Holds one `searchPreferences:mine` subscription, fed to ConvexQueryListener, open for the
 * lifetime of the producer channel.
 */
package app.convex

import app.data.model.SearchPreferencesDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Subscribes to the `searchPreferences:mine` query and forwards results through [sink].
 */
class SearchPreferencesSubscriber(private val client: ConvexClient) {

    suspend fun run(sink: ProducerScope<SearchPreferencesDto?>) {
        val handle = client.ffiClient.subscribe(
            "searchPreferences:mine",
            emptyMap(),
            ConvexQueryListener(sink),
        )
        // run returns only once the channel closes, and the handle is cancelled at that point.
        sink.awaitClose { SubscriptionCancel(handle).run() }
    }
}
