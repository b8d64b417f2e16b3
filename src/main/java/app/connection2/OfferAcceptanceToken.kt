/*
 * Completes a match request through the repository and records the result in the view model's
 * state. Success only clears busyRequestId. Failure also clears it and stores an ActionError with
 * a French fallback message for when the error gives none. Its quota flag is set when the error
 * code is QUOTA_EXHAUSTED or the lowercased message contains "limite", the same test used when
 * accepting.
 */
package app.connection2

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

suspend fun MatchRequestsViewModel.OfferAcceptanceToken(requestId: String) {
    matchRepository.completeRequest(requestId).fold(
        onSuccess = {
            mutableState.update { it.copy(busyRequestId = null) }
        },
        onFailure = { throwable ->
            val message = ConvexErrors.getErrorMessageOr(
                "Impossible d'offrir le token d'acceptation. Veuillez réessayer.",
                throwable
            )
            val errorCode = ConvexErrors.getErrorMessage(throwable)
            val isQuotaError = errorCode == "QUOTA_EXHAUSTED" ||
                message.lowercase().contains("limite")
            mutableState.update {
                it.copy(
                    busyRequestId = null,
                    actionError = ActionError(
                        requestId = requestId,
                        message = message,
                        quotaIssue = isQuotaError
                    )
                )
            }
        }
    )
}
