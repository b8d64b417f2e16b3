/*
 * Backs the screen for one member's fiche: ten mutable state flows hold the profile, the request
 * between viewer and member, report, referral, subscription, rules, vault and action state, and
 * are merged into a single uiState. On creation it launches FicheLoadTask and FicheObserveTask in
 * viewModelScope. The collector classes alongside feed their repositories' flows into
 * FicheFlowCollector with an index that tags the source. The suspend methods hand their work
 * straight to the repositories, while accept and cancel mark filtersState busy before launching
 * their action.
 */
package app.connection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.AppRemoteGateway
import app.convex.ConvexRepository2
import app.convex.MatchReportService
import app.convex.ProfileRepository
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.VaultRepository
import app.data.model.PlatformRulesDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FicheViewModel(
    val ficheId: String,
    val profileRepository: ProfileRepository,
    val matchRequestRepository: ConvexRepository2,
    val reportRepository: MatchReportService,
    val referralRepository: StatusApi,
    val subscriptionRepository: SubscriptionApi,
    val vaultRepository: VaultRepository,
    val visitRepository: AppRemoteGateway,
    val authState: StateFlow<*>,
) : ViewModel() {

    /**
     * These ten flows feed uiState in the order of the list below. combine hands ficheUiState an
     * array in that same order, so reordering the list changes which value each position receives.
     * Every MutableStateFlow already holds a value, so combine emits as soon as it is collected.
     * The initial FicheUiState only covers the moment before that first emission.
     */
    val profileState = MutableStateFlow<MatrimonialProfile?>(null)
    val profileLoadingState = MutableStateFlow(false)
    val matchState = MutableStateFlow<MeetState?>(null)
    val requestInProgress = MutableStateFlow(false)
    val reportState = MutableStateFlow<SessionState?>(null)
    val referralState = MutableStateFlow<Referral?>(null)
    val subscriptionState = MutableStateFlow<Loyalty?>(null)
    val plansState = MutableStateFlow<PlatformRulesDto?>(null)
    val vaultState = MutableStateFlow<List<SavedItem>?>(null)
    /**
     * filtersState starts from VisitResponse defaults and carries busy, the error title and
     * message, quotaIssue and acceptedThreadId for the request actions.
     */
    val filtersState = MutableStateFlow(VisitResponse())

    // The referral state is combined before the report state.
    val uiState: StateFlow<FicheUiState> = combine(
        listOf<Flow<Any?>>(
            profileState,
            profileLoadingState,
            matchState,
            requestInProgress,
            referralState,
            reportState,
            subscriptionState,
            plansState,
            vaultState,
            filtersState,
        ),
    ) { args -> ficheUiState(args) }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        FicheUiState(null, false, null, false, null, null, true, false, null, VisitResponse()),
    )

    init {
        // Both tasks run concurrently and are cancelled together with viewModelScope when the view
        // model is cleared.
        viewModelScope.launch(block = FicheLoadTask(this, null))
        viewModelScope.launch(block = FicheObserveTask(this, null))
    }

    suspend fun requestReferral(): Result<Any?> {
        return referralRepository.fetchStatus()
    }

    suspend fun sendMatchRequest(message: String, latitude: Double, longitude: Double, accuracy: Double?): Result<Any?> {
        return matchRequestRepository.createMeetRequest(ficheId, message, latitude, longitude, accuracy)
    }

    suspend fun fetchMatchRequest(requestId: String): Result<Any?> {
        return matchRequestRepository.removeRequest(requestId)
    }

    suspend fun reportProfile(reason: String): Result<Any?> {
        return reportRepository.report(ficheId, reason)
    }

    /** The fiche screen's actions on the request between the viewer and this member: one at a time. */
    fun accept(requestId: String) {
        // Busy is set and old errors are cleared synchronously, before the coroutine starts, so
        // the screen reflects the action at once.
        filtersState.update { it.copy(busy = true, errorTitle = null, errorMessage = null) }
        viewModelScope.launch { AcceptRequest(this@FicheViewModel, requestId)() }
    }

    fun cancel(requestId: String) {
        filtersState.update { it.copy(busy = true, errorTitle = null, errorMessage = null) }
        viewModelScope.launch { CancelRequest(this@FicheViewModel, requestId)() }
    }

    /** The accepted request's discussion was opened: it is not opened again. */
    fun onDiscussionOpened() {
        filtersState.update { it.copy(acceptedThreadId = null) }
    }

    fun clearActionError() {
        // busy is left unchanged; only the error fields and quotaIssue are reset.
        filtersState.update { it.copy(errorTitle = null, errorMessage = null, quotaIssue = false) }
    }
}
