/*
 * Finishes an appeal submission in a coroutine: it awaits the send, then writes the outcome into
 * the shared states, resetting the submitting flag on either result.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.auth.ConvexErrors

/** Sends the trimmed appeal reason and records the outcome in the given states. */
internal suspend fun submitAppeal(
    onSubmit: suspend (String) -> Result<String>,
    reasonText: MutableState<String>,
    isSubmitting: MutableState<Boolean>,
    isSuccess: MutableState<Boolean>,
    reasonError: MutableState<String?>,
) {
    onSubmit(reasonText.value.trim())
        .onSuccess {
            isSubmitting.value = false
            isSuccess.value = true
            // The reason is cleared only on success, so a failed send keeps the text for a retry.
            reasonText.value = ""
        }
        .onFailure {
            isSubmitting.value = false
            reasonError.value = ConvexErrors.getErrorMessageOr(
                "L'envoi de la contestation a échoué. Réessayez.",
                it,
            )
        }
}
