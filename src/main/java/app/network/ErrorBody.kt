package app.network

import kotlinx.serialization.Serializable

/** Corps d'une réponse d'erreur du service d'authentification. */
@Serializable
data class ErrorBody(
    val code: String? = null,
    val message: String? = null,
)
