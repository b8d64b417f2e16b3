/*
 * Wraps the authenticated Convex mutation `matchRequests:cancel` as a callable object that sends
 * the arguments fixed at construction.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

internal class CancelMatchRequestCall(
    private val auth: ConvexClientWithAuth,
    private val arguments: Map<String, Any?>
) {
    suspend operator fun invoke(): Unit? {
        // The server's reply is read as a nullable Unit.
        return auth.mutation<Unit?>("matchRequests:cancel", arguments)
    }
}
