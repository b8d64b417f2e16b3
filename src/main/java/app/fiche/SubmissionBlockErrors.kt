package app.fiche

/**
 * Erreurs bloquant la soumission, par élément.
 */
internal data class SubmissionBlockErrors(
    val photo: String?,
    val realName: String?,
    val contact: String?,
)
