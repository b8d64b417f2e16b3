package app.network

/** Erreur tirée d'une réponse HTTP en échec du service d'authentification. */
sealed class AppError {
    /** Refus avec un code d'erreur du service et le message à afficher. */
    data class Api(val code: String?, val message: String) : AppError()

    /** Trop de requêtes ; [retryAfterSeconds] vient de l'en-tête Retry-After s'il est lisible. */
    data class RateLimited(val retryAfterSeconds: Long?) : AppError()

    /** La session n'est plus reconnue. */
    data class SessionExpired(val message: String, val cause: Throwable?) : AppError()

    /** Toute autre réponse (5xx, ...). */
    class Unexpected : AppError()
}
