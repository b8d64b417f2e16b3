package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Un plan de l'offre.
 */
@Serializable
data class PlanDto(
  @SerialName("_id") val id: String,
  val code: String = "",
  val nameFr: String = "",
  val descriptionFr: String = "",
  val priceXof: Double = 0.0,
  val durationDays: Double = 0.0,
  val maxNewMatchesPerMonth: Double = 0.0,
  val maxActiveMatches: Double = 0.0,
  val featuresFr: List<String> = emptyList(),
)

/** A token pack, as the subscription screen lists it. */
typealias SubscriptionPlanDto = PlanDto
