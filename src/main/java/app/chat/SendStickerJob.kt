/*
 * Sends a sticker by running LoadConversationAction with the sticker id in the view model's scope.
 * Every failure except cancellation is shown as an error: a timeout gets a fixed sticker message,
 * and others get a message derived from the error, with a generic fallback.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors
import dev.convex.android.ConvexError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Sender
fun ThreadViewModel.sendSticker(stickerId: String) {
    viewModelScope.launch {
        try {
            coroutineScope {
                LoadConversationAction(this@sendSticker, stickerId)()
            }
        } catch (e: TimeoutCancellationException) {
            _errorState.value = "L'envoi du sticker a échoué. Réessayez."
        } catch (e: CancellationException) {
            // Placed after the timeout catch, which it would otherwise swallow; rethrowing keeps
            // cancellation from being reported as an error.
            throw e
        } catch (e: ConvexError) {
            _errorState.value = ConvexErrors.getErrorMessageOr("Une erreur est survenue. Veuillez réessayer.", e)
        } catch (e: Exception) {
            _errorState.value = ConvexErrors.getErrorMessageOr("Une erreur est survenue. Veuillez réessayer.", e)
        }
    }
}
