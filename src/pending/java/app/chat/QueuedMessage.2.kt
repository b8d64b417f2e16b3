package app.chat

import kotlinx.serialization.Serializable

/**
 * Renaming a property changes its serialized key and breaks decoding of data written earlier.
 */
@Serializable
data class QueuedMessage(
    val localId: String,
    val body: String,
    val createdAt: Long,
)
