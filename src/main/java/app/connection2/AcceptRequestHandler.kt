/*
 * Accepts a match request through the repository and writes the outcome into the view model's
 * state. Success stores the returned request's threadId as acceptedThreadId, and failure records
 * an ActionError with a readable message and a quota flag. Both branches reset busyRequestId to
 * null.
 */
package app.connection2

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

suspend fun MatchRequestsViewModel.AcceptRequestHandler(requestId: String) {
    matchRepository.acceptRequest(requestId).fold(
        onSuccess = { request ->
            mutableState.update {
                it.copy(
                    busyRequestId = null,
                    acceptedThreadId = request.threadId
                )
            }
        },
        onFailure = { throwable ->
            val message = ConvexErrors.getErrorMessageOr(
                "Impossible d'accepter cette demande.",
                throwable
            )
            val errorCode = ConvexErrors.getErrorMessage(throwable)
            val isQuotaError = errorCode == "QUOTA_EXHAUSTED" ||
                message.lowercase().contains("limite")
            mutableState.update {
                // quotaIssue is true for the QUOTA_EXHAUSTED code or when the lowercased message
                // contains "limite", so a message such as "Limite atteinte" counts even without
                // that code.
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
