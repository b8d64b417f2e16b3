/*
 * Holds a compliance hold decoded with kotlinx.serialization; every field has a default, so absent
 * keys give an empty list, 0.0 or "", and requirements and heldSince just return reasons and
 * heldAt.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.ixnoro.app.data.model.ComplianceHoldDto")
data class ComplianceHoldDto(
    val reasons: List<ComplianceHoldReason> = emptyList(),
    val heldAt: Double = 0.0,
    val message: String = "",
) {
    /** The names the hold sheet reads them under. */
    val requirements: List<ComplianceHoldReason> get() = reasons
    val heldSince: Double get() = heldAt
}
