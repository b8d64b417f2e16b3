package app.connection2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.ProfileRepository
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The requests inbox and outbox (written from its callers: StateLoadCoordinator, the action
 * handlers and the requests screen): the received and sent match requests, the member's
 * entitlement, identity document and pricing, and the accept, decline, cancel and sponsor
 * actions, one at a time per request.
 */
class MatchRequestsViewModel(
    val matchRepository: MatchRequestRepository,
    val entitlementRepository: SyncRepository,
    val subscriptionRepository: SubscriptionApi,
    val profileRepository: ProfileRepository,
    val authState: StateFlow<*>,
) : ViewModel() {
    val mutableState = MutableStateFlow(
        UiState(false, false, emptyList(), emptyList(), null, null, null, null, null, null, null),
    )
    val state: StateFlow<UiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            StateLoadCoordinator(authState, this@MatchRequestsViewModel, entitlementRepository, subscriptionRepository, profileRepository)
        }
    }

    private fun run(requestId: String, action: suspend () -> Unit) {
        mutableState.update { it.copy(busyRequestId = requestId, actionError = null) }
        viewModelScope.launch { action() }
    }

    fun accept(requestId: String) = run(requestId) { AcceptRequestHandler(requestId) }

    fun decline(requestId: String) = run(requestId) {
        RunActionWithErrorHandling({ FetchReceivedResult(this, requestId) }, this, requestId)
    }

    fun cancel(requestId: String) = run(requestId) {
        RunActionWithErrorHandling({ FetchSentResult(this, requestId) }, this, requestId)
    }

    fun sponsor(requestId: String) = run(requestId) { OfferAcceptanceToken(requestId) }

    /** The accepted request's discussion was opened: it is not opened again. */
    fun onDiscussionOpened() {
        mutableState.update { it.copy(acceptedThreadId = null) }
    }
}
