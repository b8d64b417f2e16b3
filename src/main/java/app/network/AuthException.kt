package app.network

/** Échec d'un appel au service d'authentification. */
open class AuthException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** Refus du service, avec le code d'erreur qu'il a renvoyé. */
open class ServerException(val code: String?, message: String) : AuthException(message)

/** La session n'est plus acceptée par le service : elle doit être abandonnée. */
class AuthRejectedException(message: String?, cause: Throwable? = null) : AuthException(message, cause)

/** Panne passagère (réseau, limitation de débit, erreur serveur) : la session reste valable. */
class TransientAuthException(message: String?, cause: Throwable? = null) : AuthException(message, cause)
