package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

suspend fun mediaStatusSubscriber(
    client: ConvexClient,
    args: Map<String, Any?>
): Flow<Result<ThreadMediaStatusDto?>> {
    // args are forwarded unchanged, and each server update arrives as a Result.
    return client.subscribe(
        name = "mediaBilling:threadMediaStatus",
        args = args,
    )
}
