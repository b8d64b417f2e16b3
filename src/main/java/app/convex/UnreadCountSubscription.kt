/*
 * Extension subscribing to notificationLog:myUnreadCount with no arguments, delivering the count
 * as an Int.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

suspend fun ConvexClientWithAuth.unreadCountSubscription() = subscribe<Int>("notificationLog:myUnreadCount", emptyMap())
