package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A hold with no keys at all still decodes, with heldAt defaulting to 0.0.
 */
@Serializable
@SerialName("org.ixnoro.app.data.model.ComplianceHoldDto")
data class ComplianceHoldDto(
    val reasons: List<@Serializable(UnitSerializer::class) Unit> = emptyList<Unit>(),
    val heldAt: Double = 0.0,
    val message: String = "",
)
