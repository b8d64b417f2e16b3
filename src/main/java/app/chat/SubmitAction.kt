/*
 * Builds click handlers for the appeal and report forms. Each handler returns early while a send
 * is running and checks the reason. An invalid reason puts a message in reasonError and stops
 * there. A valid one clears the error, sets isSubmitting and launches the send in the given scope.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.profile.submitReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Checks the appeal reason and, when it is valid, sends it in [scope]. */
internal fun appealSubmitAction(
    scope: CoroutineScope,
    isSubmitting: MutableState<Boolean>,
    reasonText: MutableState<String>,
    reasonError: MutableState<String?>,
    onSubmit: suspend (String) -> Result<String>,
    isSuccess: MutableState<Boolean>,
): () -> Unit =
    appeal@{
        // The flag is set synchronously before launch, so a second tap that arrives before the
        // coroutine runs is ignored.
        if (isSubmitting.value) return@appeal
        val reason = reasonText.value.trim()
        val validationError: String? =
            when {
                reason.isEmpty() -> "Expliquez pourquoi vous contestez ce retrait."
                // The length is checked after trimming, so 500 characters with surrounding spaces
                // passes, while 501 characters left after the trim are rejected.
                reason.length > 500 -> "Votre explication est trop longue (500 caractères maximum)."
                else -> null
            }
        if (validationError != null) {
            reasonError.value = validationError
            return@appeal
        }

        reasonError.value = null
        isSubmitting.value = true
        scope.launch {
            submitAppeal(onSubmit, reasonText, isSubmitting, isSuccess, reasonError)
        }
    }

/** Checks that a report reason was given and, when so, sends it in [scope]. */
internal fun reportSubmitAction(
    scope: CoroutineScope,
    isSubmitting: MutableState<Boolean>,
    reasonText: MutableState<String>,
    reasonError: MutableState<String?>,
    onSubmit: suspend (String) -> Result<Unit>,
    isSuccess: MutableState<Boolean>,
): () -> Unit =
    report@{
        if (isSubmitting.value) return@report
        // Unlike the appeal handler, this one checks only for blank text and no length limit.
        if (reasonText.value.isBlank()) {
            reasonError.value = "Veuillez indiquer le motif du signalement."
            return@report
        }

        reasonError.value = null
        isSubmitting.value = true
        scope.launch {
            submitReport(onSubmit, reasonText, isSubmitting, isSuccess, reasonError)
        }
    }
