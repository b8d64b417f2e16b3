/*
 * Holds view statistics and unlock settings, and every field has a default, so any of them can be
 * missing from the input.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MyViewsCountDto(
    val totalViews: Double = 0.0,
    val distinctViewers: Double = 0.0,
    val lockedViewers: Double = 0.0,
    val lastViewedAt: Double? = null,
    val truncated: Boolean = false,
    val unlockEnabled: Boolean = false,
    val unlockCost: Double = 0.0,
)
