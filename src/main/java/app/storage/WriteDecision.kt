package app.storage

/** Sort d'une demande d'écriture d'un fichier du cache. */
sealed class WriteDecision {
    /** Écrire tout de suite. */
    object PERSIST_NOW : WriteDecision()

    /** Écrire dans [ms] millisecondes, pour espacer les écritures d'un même fichier. */
    data class FLUSH_IN(val ms: Long) : WriteDecision()

    /** Une écriture différée de ce fichier est déjà prévue. */
    object ALREADY_SCHEDULED : WriteDecision()
}
