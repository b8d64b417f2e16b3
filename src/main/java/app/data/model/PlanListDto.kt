package app.data.model

import kotlinx.serialization.Serializable

/** Les plans de l'offre, tels que `monetization:listPlans` les renvoie. */
@Serializable
data class PlanListDto(
    val plans: List<PlanDto> = emptyList(),
)
