/*
 * Holds one serializable set of preferences keyed by maritalStatusId; every other field is
 * optional and becomes null when its key is absent.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StatusPreferenceEntryDto(
    val maritalStatusId: String,
    val acceptsPartnerChildren: Boolean? = null,
    val maxPartnerChildren: Double? = null,
    val acceptsLivingWithPartnerChildren: Boolean? = null,
    val maxCoWives: Double? = null,
    val polygamyArrangement: PolygamyArrangement? = null,
)
