/*
 * Gives, when invoked, a flow of the thread-gallery query's updates, sending the insertion-ordered
 * argument map given at construction.
 */
package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

class ThreadGallerySubscription(
    private val client: ConvexClient,
    private val args: LinkedHashMap<String, Any?>
) : suspend () -> Flow<Any?> {

    override suspend fun invoke(): Flow<Any?> =
        client.subscribe<Any?>("messageThreads:threadGallery", args)
}
