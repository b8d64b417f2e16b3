/*
 * Serializable queued message; localId identifies it for removal after delivery.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable
data class QueuedMessage(val localId: String, val body: String?, val createdAt: Long)
