/*
 * Calls markAllSeen with an empty argument map and returns nothing. Because nothing is caught, any
 * client exception reaches the caller.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

/**
 * Marks all notifications as seen.
 * Server: convex/notificationLog.ts → `markAllSeen`.
 */
class NotificationsMarker(private val client: ConvexClientWithAuth) {
    suspend operator fun invoke() {
        client.mutation<Unit?>("notificationLog:markAllSeen", emptyMap())
    }
}
