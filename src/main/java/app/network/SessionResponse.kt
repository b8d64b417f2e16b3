package app.network

/** Réponse de `/api/auth/get-session`. */
typealias SessionResponse = GetSessionResponse
