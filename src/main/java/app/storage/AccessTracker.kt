package app.storage

/**
 * Espacement des écritures de chaque fichier du cache : au plus une écriture par
 * [MIN_INTERVAL_MS] ; les demandes plus rapprochées sont regroupées en une écriture différée.
 */
class AccessTracker {
    /** Fichiers dont une écriture différée est prévue. */
    val scheduled = HashSet<String>()

    /** Heure (horloge monotone, ms) de la dernière écriture de chaque fichier. */
    val lastWritten = HashMap<String, Long>()

    @Synchronized
    fun schedule(now: Long, name: String): WriteDecision {
        if (name in scheduled) return WriteDecision.ALREADY_SCHEDULED
        val last = lastWritten[name] ?: return WriteDecision.PERSIST_NOW
        val wait = MIN_INTERVAL_MS - (now - last)
        if (wait <= 0) return WriteDecision.PERSIST_NOW
        scheduled += name
        return WriteDecision.FLUSH_IN(wait)
    }

    companion object {
        const val MIN_INTERVAL_MS = 1_000L
    }
}
