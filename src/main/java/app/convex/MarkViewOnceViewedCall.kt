/*
 * Sends the messageThreads:markViewOnceViewed mutation with the caller's arguments and returns the
 * result as a ViewOnceContentDto.
 */
package app.convex

import app.data.model.ViewOnceContentDto
import dev.convex.android.ConvexClientWithAuth

class MarkViewOnceViewedCall(private val client: ConvexClientWithAuth, private val args: Map<String, Any?>) {
    suspend fun run(): ViewOnceContentDto =
        client.mutation<ViewOnceContentDto>("messageThreads:markViewOnceViewed", args)
}
