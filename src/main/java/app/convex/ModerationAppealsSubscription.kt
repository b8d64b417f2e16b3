package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

class ModerationAppealsSubscription(
    private val client: ConvexClient,
    private val args: Map<String, Any?>
) : suspend () -> Flow<Any?> {

    /**
     * Every invoke subscribes again with the same args; values arrive untyped.
     */
    override suspend fun invoke(): Flow<Any?> =
        client.subscribe<Any?>("moderationAppeals:mineForMessage", args)
}
