package app.network

/** Résultat d'une inscription ou d'une connexion réussie : le jeton de session et l'utilisateur. */
data class AuthResponse(val token: String, val user: User)
