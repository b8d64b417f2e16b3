package app.profile

import androidx.compose.runtime.MutableState
import app.auth.ConvexErrors

/** Sends the trimmed report reason and records the outcome in the given states. */
internal suspend fun submitReport(
    onSubmit: suspend (String) -> Result<Unit>,
    reasonText: MutableState<String>,
    isSubmitting: MutableState<Boolean>,
    isSuccess: MutableState<Boolean>,
    reasonError: MutableState<String?>,
) {
    // A failure keeps the text for another try; only success clears it.
    onSubmit(reasonText.value.trim())
        .onSuccess {
            isSubmitting.value = false
            isSuccess.value = true
            reasonText.value = ""
        }
        .onFailure {
            isSubmitting.value = false
            reasonError.value = ConvexErrors.getErrorMessageOr(
                "L'envoi du signalement a échoué. Réessayez.",
                it,
            )
        }
}
