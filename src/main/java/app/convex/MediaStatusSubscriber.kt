/*
 * Subscribes the given client to the mediaBilling:threadMediaStatus query, passing the caller's
 * arguments unchanged.
 */
package app.convex

import app.data.model.ThreadMediaStatus
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

suspend fun mediaStatusSubscriber(
    client: ConvexClient,
    args: Map<String, Any?>
): Flow<Result<ThreadMediaStatus?>> {
    // Each emission is a Result that may hold a failure or a null status.
    return client.subscribe(
        name = "mediaBilling:threadMediaStatus",
        args = args,
    )
}
