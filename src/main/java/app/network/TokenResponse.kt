package app.network

import kotlinx.serialization.Serializable

/** Réponse de `/api/auth/convex/token` : le JWT Convex. */
@Serializable
data class TokenResponse(val token: String)
