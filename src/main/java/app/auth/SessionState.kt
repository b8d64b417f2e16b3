package app.auth

import app.network.User

/** État de session de l'application. */
sealed interface SessionState

/** Session ouverte ; [user] est `null` quand la session enregistrée n'a pu être vérifiée (hors ligne). */
data class Authenticated(val user: User?) : SessionState

/** Aucune session. */
object LoggedOut : SessionState
