/*
 * Extension subscribing to notificationLog:mine as NotificationLogDto lists; args default to null
 * rather than an empty map.
 */
package app.convex

import dev.convex.android.ConvexClientWithAuth

suspend fun ConvexClientWithAuth.notificationLogSubscription(args: Map<String, Any?>? = null) = subscribe<List<NotificationLogDto>>("notificationLog:mine", args)
