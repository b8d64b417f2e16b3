package app.convex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Insight Access ───────────────────────────────────────────────────────────

@Serializable
@SerialName("org.ixnoro.app.data.repository.InsightAccessDto")
data class InsightAccessDto(
    val available: Boolean = false,
    val billed: Boolean = false,
    val unlocked: Boolean = false,
    val credits: Double = 0.0,
) {
    // The chat's names: the unlock's price, and whether its unlock is offered (not unlocked yet).
    val price: Double get() = credits
    val isEnabled: Boolean get() = !unlocked
}
