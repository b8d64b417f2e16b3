package app.auth

/** Un JWT Convex émis par l'hôte, porté en résultat de l'échange. */
data class ConvexCredentials(val jwt: String)
