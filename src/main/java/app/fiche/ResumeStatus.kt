package app.fiche

/** The fiche action in progress; only one runs at a time. */
enum class ResumeStatus { SUBMIT, PAUSE, RESUME, UNPUBLISH, RESUME_FULFILLED, FULFILL }

/** Form field key of a validation error, as the form reads it ("publicAlias", "birthDate", ...). */
typealias ProfileField = String
