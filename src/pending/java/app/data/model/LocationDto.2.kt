package app.data.model

import kotlinx.serialization.Serializable

/**
 * lat and lng must be present; label may be absent or null.
 */
@Serializable
data class LocationDto(
    val lat: Double,
    val lng: Double,
    val label: String? = null,
)
