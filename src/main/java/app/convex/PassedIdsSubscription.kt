/*
 * Returns the raw passed-ids subscription flow, with no retry, error handling or dispatcher
 * change.
 */
package app.convex

import dev.convex.android.ConvexClient

class PassedIdsSubscription(private val client: ConvexClient) {
    operator fun invoke() = client.subscribe<List<String>>("deck:myPassedIds")
}
