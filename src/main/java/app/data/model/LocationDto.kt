/*
 * A latitude/longitude pair with an optional label that is null when absent.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationDto(
    val lat: Double,
    val lng: Double,
    val label: String? = null
)
