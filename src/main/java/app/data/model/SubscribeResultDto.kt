package app.data.model

import kotlinx.serialization.Serializable

/** Réponse de souscription — la clé id est `subscriptionId`. */
@Serializable
data class SubscribeResultDto(
    val subscriptionId: String,
    val instructions: String = "",
    val shortRef: String = "",
    val agencyPhone: String = "",
    val agencyName: String = "",
    val amountXof: Double = 0.0,
)
