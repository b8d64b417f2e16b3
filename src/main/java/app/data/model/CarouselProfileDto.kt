/*
 * Serializable profile snapshot for the carousel. Every field has a default, so input missing any
 * key still decodes.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CarouselProfileDto(
  val publicAlias: String = "",
  val ageYears: Double = 0.0,
  val gender: Gender = Gender.UNKNOWN,
  val residenceCountryLabel: String? = null,
  val residenceCountryEmoji: String? = null,
  val verifiedBadge: Boolean = false,
  val highlight: String? = null,
  val photoUrl: String? = null,
)
