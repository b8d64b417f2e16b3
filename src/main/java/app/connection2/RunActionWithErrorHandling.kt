/*
 * Runs any suspend action that returns Result<Unit> and folds the outcome into the view model's
 * state. Both outcomes clear busyRequestId, and a failure adds an ActionError with a generic
 * fallback message. Here quotaIssue is always false, unlike the accept and complete handlers,
 * which inspect the error.
 */
package app.connection2

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

suspend fun RunActionWithErrorHandling(
    action: suspend () -> Result<Unit>,
    state: MatchRequestsViewModel,
    requestId: String,
) {
    action().fold(
        onSuccess = { state.mutableState.update { it.copy(busyRequestId = null) } },
        onFailure = { throwable ->
            state.mutableState.update {
                it.copy(
                    busyRequestId = null,
                    actionError = ActionError(
                        requestId = requestId,
                        message = ConvexErrors.getErrorMessageOr(
                            "Action impossible. Veuillez réessayer.",
                            throwable,
                        ),
                        quotaIssue = false
                    ),
                )
            }
        },
    )
}
