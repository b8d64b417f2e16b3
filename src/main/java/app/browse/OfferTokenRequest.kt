/*
 * Runs one token offer request and writes its outcome into Compose state. Loading is cleared on
 * both paths. Success sets the success flag, while failure sets the quota flag and an error
 * message, with a default text when none can be extracted.
 */
package app.browse

import androidx.compose.runtime.MutableState
import app.auth.ConvexErrors
import kotlinx.coroutines.CoroutineScope

internal class OfferTokenRequest(
    private val tokenRequest: suspend (String) -> Result<Unit>,
    private val token: String,
    private val loading: MutableState<Boolean>,
    private val success: MutableState<Boolean>,
    private val quotaExhausted: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = tokenRequest(token)
        val throwable = result.exceptionOrNull()
        if (throwable == null) {
            loading.value = false
            success.value = true
        } else {
            loading.value = false
            // The quota flag is recomputed on each failure, so a later failure with another code
            // resets it to false.
            quotaExhausted.value = ConvexErrors.getErrorMessage(throwable) == "QUOTA_EXHAUSTED"
            errorMessage.value =
                ConvexErrors.getErrorMessageOr("L'offre du token a échoué. Veuillez réessayer.", throwable)
        }
    }
}
