package app.network

import kotlinx.serialization.Serializable

/** Utilisateur du service d'authentification. */
@Serializable
data class User(
    val id: String,
    val email: String,
    val name: String = "",
)
