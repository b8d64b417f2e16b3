/*
 * Gives, when invoked, a flow of the profile-viewers query's updates, passing the constructor's
 * args on unchanged, even when null.
 */
package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

class ProfileViewersSubscription(
    private val client: ConvexClient,
    private val args: Map<String, Any?>?
) : suspend () -> Flow<Any?> {

    override suspend fun invoke(): Flow<Any?> =
        client.subscribe<Any?>("profileViews:myViewers", args)
}
