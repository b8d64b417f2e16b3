package app.push

/** Disponibilité du push (FCM) sur cet appareil. */
enum class PushAvailability {
    AVAILABLE,
    /** Firebase n'est pas initialisé dans ce processus. */
    NO_FIREBASE,
    /** Les services Google Play manquent ou ne sont pas à jour. */
    NO_PLAY_SERVICES,
}
