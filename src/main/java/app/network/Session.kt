package app.network

import kotlinx.serialization.Serializable

/** Session ouverte côté service d'authentification. */
@Serializable
data class Session(
    val token: String,
    val expiresAt: String? = null,
)
