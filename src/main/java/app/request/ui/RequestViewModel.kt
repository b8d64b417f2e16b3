/*
 * Keeps the credit-request screen's state in one MutableStateFlow and runs each action in the
 * given scope. Every action follows the same pattern: it marks its busy flag or id in state, calls
 * the repository, writes a message into state if the returned Result failed, and then clears the
 * busy mark whether the call succeeded or failed. The received and sent lists are not filled here;
 * CollectRequestsJob reads the public repository for that, and its collection is kept in job.
 */
package app.request.ui

import app.auth.ConvexErrors
import app.convex.MatchRequestService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Credit requests between members: the received and sent lists (filled by [CollectRequestsJob])
 * and the send, accept, decline and cancel actions, run in the owner's [scope].
 */
class RequestViewModel(val repository: MatchRequestService, val scope: CoroutineScope) {
    /**
     * The state starts with two empty lists, and every later change goes through update, which
     * applies each copy atomically even when several launched actions write at once.
     */
    val state = MutableStateFlow(
        CreditRequestsState(emptyList(), emptyList(), false, null, null, null, null, null, null, false),
    )

    /** The feed collection, started once by its owner. */
    var job: Job? = null

    /** Asks the other member of [matchId] for [amount] tokens. */
    fun send(matchId: String, amount: Int) {
        // The old error and quota flag are reset before the call, so a message from an earlier try
        // never sits next to a new attempt.
        state.update { it.copy(sending = true, sendError = null, quotaIssue = false) }
        scope.launch {
            // quotaIssue becomes true only when the extracted message is exactly
            // "QUOTA_EXHAUSTED"; any other failure just shows the French fallback or the server's
            // message.
            repository.requestCredits(matchId, amount).onFailure { e ->
                state.update {
                    it.copy(
                        sendError = ConvexErrors.getErrorMessageOr("La demande de tokens a échoué. Réessayez.", e),
                        quotaIssue = ConvexErrors.getErrorMessage(e) == "QUOTA_EXHAUSTED",
                    )
                }
            }
            // This runs after both outcomes, because onFailure only records the error and returns,
            // so sending always drops back to false.
            state.update { it.copy(sending = false) }
        }
    }

    fun accept(requestId: String) {
        // Accept and decline share decisionError, so starting either one clears a message left by
        // the other.
        state.update { it.copy(acceptingId = requestId, decisionError = null) }
        scope.launch {
            repository.acceptRequest(requestId).onFailure { e ->
                state.update { it.copy(decisionError = ConvexErrors.getErrorMessageOr("Impossible d'accepter la demande. Réessayez.", e)) }
            }
            state.update { it.copy(acceptingId = null) }
        }
    }

    fun decline(requestId: String) {
        state.update { it.copy(decliningId = requestId, decisionError = null) }
        scope.launch {
            repository.declineRequest(requestId).onFailure { e ->
                state.update { it.copy(decisionError = ConvexErrors.getErrorMessageOr("Impossible de refuser la demande. Réessayez.", e)) }
            }
            state.update { it.copy(decliningId = null) }
        }
    }

    fun cancel(requestId: String) {
        // Cancel has its own cancellingId and cancelError, which are separate from the accept and
        // decline fields.
        state.update { it.copy(cancellingId = requestId, cancelError = null) }
        scope.launch {
            repository.cancelRequest(requestId).onFailure { e ->
                state.update { it.copy(cancelError = ConvexErrors.getErrorMessageOr("Impossible d'annuler la demande. Réessayez.", e)) }
            }
            state.update { it.copy(cancellingId = null) }
        }
    }
}
