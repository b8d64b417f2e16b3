/*
 * Retries sending one item in the view model's scope and routes any failure. A timeout requeues
 * the item in the outbox. Any other exception also requeues it when there is no network.
 * Otherwise, a ConvexError or an exception sets an error message, and cancellation is rethrown.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors
import dev.convex.android.ConvexError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// RETRY
fun ThreadViewModel.retrySend(itemId: String) {
    viewModelScope.launch {
        try {
            coroutineScope {
                fetchItemJob(itemId)
            }
        } catch (e: TimeoutCancellationException) {
            // Délai dépassé → remettre en file d'attente
            outbox.sendMessage(threadId, itemId)
        } catch (e: CancellationException) {
            // This catch must follow the timeout catch, since a timeout is also a
            // CancellationException; rethrowing lets cancellation stop the coroutine.
            throw e
        } catch (e: ConvexError) {
            _errorState.value = ConvexErrors.getErrorMessageOr("Une erreur est survenue. Veuillez réessayer.", e)
        } catch (e: Exception) {
            if (!outbox.hasNetwork()) {
                outbox.sendMessage(threadId, itemId)
            } else {
                val error = ConvexErrors.getErrorMessageOr("Une erreur est survenue. Veuillez réessayer.", e)
                _errorState.value = error
            }
        }
    }
}
