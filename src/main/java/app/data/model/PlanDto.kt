package app.data.model

import kotlinx.serialization.Serializable

/**
 * Un plan de l'offre.
 */
@Serializable
data class PlanDto(
  val id: String,
  val code: String = "",
  val nameFr: String = "",
  val descriptionFr: String = "",
  val priceXof: Double = 0.0,
  val durationDays: Double = 0.0,
  val maxNewMatchesPerMonth: Double = 0.0,
  val maxActiveMatches: Double = 0.0,
  val featuresFr: List<String> = emptyList(),
)
