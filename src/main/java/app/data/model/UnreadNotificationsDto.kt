/*
 * Carries the unread notification count, a Double defaulting to zero.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UnreadNotificationsDto(
    val count: Double = 0.0
)
