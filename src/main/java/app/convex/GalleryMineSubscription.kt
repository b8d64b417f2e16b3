/*
 * Streams results of the vaultItems:galleryMine query, run with no arguments, into a producer
 * scope until that scope closes.
 */
package app.convex

import app.data.model.MyGalleryItemDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class GalleryMineSubscription(private val client: ConvexClient) {
suspend fun invoke(sink: ProducerScope<List<MyGalleryItemDto>>) {
    val sub = client.ffiClient.subscribe(
        "vaultItems:galleryMine",
        emptyMap(),
        ConvexQueryListener(sink),
    )
    // Suspends until the channel closes, then cancels the subscription.
    sink.awaitClose { sub.cancel() }
}
}
