package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

class ModerationAppealsSubscription(
    private val client: ConvexClient,
    private val args: Map<String, Any?>
) : suspend () -> Flow<Any?> {
    /** The third argument is the coroutine the compiled caller passed; it is not read. */
    constructor(client: ConvexClient, args: Map<String, Any?>, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(client, args)

    /**
     * Every invoke subscribes again with the same args; values arrive untyped.
     */
    override suspend fun invoke(): Flow<Any?> =
        client.subscribe<Any?>("moderationAppeals:mineForMessage", args)
}
