/*
 * Wraps the authenticated Convex mutation `matchRequests:decline` as a callable object that sends
 * the arguments fixed at construction.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

internal class DeclineMatchRequestCall(
    private val auth: ConvexClientWithAuth,
    private val arguments: Map<String, Any?>
) {
    suspend operator fun invoke(): Unit? {
        // The server's reply is read as a nullable Unit.
        return auth.mutation<Unit?>("matchRequests:decline", arguments)
    }
}
