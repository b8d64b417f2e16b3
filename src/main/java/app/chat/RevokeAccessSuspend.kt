/*
 * Revokes the session's grant and, if that fails, sets errorState to a French fallback message.
 * The id leaves grantIds either way.
 */
package app.chat

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

suspend fun ThreadViewModel.revokeAccess(sessionId: String) {
    val result = grantRepository.revokeGrant(sessionId)
    val error = result.exceptionOrNull()
    if (error != null) {
        errorState.value = ConvexErrors.getErrorMessageOr("La révocation a échoué. Réessayez.", error)
    }
    grantIds.update { it - sessionId }
}
