/*
 * Holds the browse screen's state in many MutableStateFlows and merges them into three derived
 * flows, deckUiState, matchUiState and combinedState, which start eagerly in viewModelScope.
 * Construction starts the loader job and a StartupJob. restartBrowse tears down the previous
 * paging session, resets the deck state, builds a new PaginationController over the browse
 * subscription and launches five collector jobs for it. It keeps those jobs so the next restart
 * can cancel them. dismissProfile and bumpGeneration update the hidden ids and the generation
 * counters, and the remaining suspend methods pass straight through to repositories.
 */
package app.browse

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.ConvexRepository2
import app.convex.ConvexRepository3
import app.convex.ProfileRepository
import app.convex.StatusApi
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.convex.VaultRepository
import app.auth.PageResult
import app.auth.PaginationController
import app.data.model.FicheInfo
import app.data.model.MyProfileDto
import app.data.model.PublicProfileDto
import app.data.model.SearchPreferencesDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.random.Random

class BrowseViewModel internal constructor(
    internal val deckRepository: ConvexRepository3,
    val profileRepository: ProfileRepository,
    val entitlementsRepository: SyncRepository,
    val matchRequestRepository: ConvexRepository2,
    val referralRepository: StatusApi,
    val subscriptionRepository: SubscriptionApi,
    val vaultRepository: VaultRepository,
    val authState: StateFlow<*>,
) : ViewModel() {
    internal val currentProfile = MutableStateFlow<SearchPreferencesDto?>(null)
    /**
     * authWaiter suspends until this becomes true, and delayedRefresh waits at most 8 seconds for
     * that.
     */
    internal val loading = MutableStateFlow(false)
    internal val lastError = MutableStateFlow<MyProfileDto?>(null)
    internal val refreshing = MutableStateFlow(false)
    internal val pendingMatch = MutableStateFlow<Any?>(null)
    internal val selectedPricing = MutableStateFlow<Any?>(null)
    internal val platformRules = MutableStateFlow<Any?>(null)
    private val requestedProfile = MutableStateFlow<String?>(null)
    internal val onboarding = MutableStateFlow<FicheInfo?>(null)
    internal val deckIds = MutableStateFlow<Set<String>>(emptySet())
    /**
     * dismissProfile adds ids here, and deckUiState unions them with deckIds.
     */
    internal val hiddenIds = MutableStateFlow<Set<String>>(emptySet())
    internal val passedIds = MutableStateFlow<Set<String>>(emptySet())
    internal val selectedIds = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Holds per-id selection overrides that have not been confirmed yet. saveProfileSelection
     * removes an entry when its save fails.
     */
    internal val selections = MutableStateFlow<Map<String, Boolean>>(emptyMap())

    internal val cards =
        MutableStateFlow<List<PublicProfileDto>>(emptyList())

    /**
     * Each dismissProfile call adds one, and restartBrowse sets it back to 0.
     */
    internal val generation = MutableStateFlow(0)
    internal val canLoadMore = MutableStateFlow(false)
    internal val hasMore = MutableStateFlow(false)
    internal val swiping = MutableStateFlow(false)
    internal val pendingAction = MutableStateFlow<Any?>(null)
    internal val browsing = MutableStateFlow(false)

    /**
     * Drawn once per instance from [0, 1), so every restartDeck from this view model sends the
     * same value.
     */
    val shuffleNonce = Random.nextDouble()
    internal val seenProfileIds = mutableSetOf<String>()
    /**
     * bumpGeneration sets this to true, and restartBrowse clears it.
     */
    internal var pendingRestart = false
    internal var maxGeneration = 0

    /**
     * Holds the current paging session. restartBrowse and onCleared cancel its requests.
     */
    internal var activeRepository: PaginationController<PublicProfileDto, PublicProfileDto>? = null

    /**
     * loadDeck cancels this before it launches a new one, so only one LoaderJob started by
     * loadDeck runs at a time.
     */
    internal var loadJob: Job? = null
    /**
     * Holds the collector jobs of the current session. It is replaced rather than added to on each
     * restart.
     */
    private var jobs = mutableListOf<Job>()

    /**
     * Eagerly started, so the union of deck and hidden ids is kept current from construction on,
     * beginning with an empty set.
     */
    val deckUiState =
        combine(deckIds, hiddenIds) { ids, hidden ->
            ids + hidden
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptySet(),
        )

    /**
     * Local selections override the saved ids: any selected key is removed, then keys set to true
     * are re-added. Example: saved {a,b} with selections {b=false, c=true} gives {a, c}.
     */
    val matchUiState =
        combine(selectedIds, selections) { saved, selected ->
            (saved - selected.keys) + selected.filterValues { it }.keys
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptySet(),
        )

    /**
     * BrowseUiState.of receives the fifteen values in the order of this list, so reordering the
     * list changes which field gets which value. The nineteen-argument state below is only the
     * initial value, used until combine first emits.
     */
    val combinedState =
        combine(
            listOf(
                canLoadMore,
                cards,
                generation,
                matchUiState,
                pendingMatch,
                lastError,
                refreshing,
                hasMore,
                swiping,
                pendingAction,
                onboarding,
                browsing,
                selectedPricing,
                platformRules,
                requestedProfile,
            ),
        ) { values -> BrowseUiState.of(values) }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            BrowseUiState(
                false, emptyList(), 0, emptySet(), null, true, null, null, null, null,
                false, null, null, false, null, false, false, null, false,
            ),
        )

    /**
     * The loader is started before StartupJob is launched.
     */
    init {
        loadDeck()
        viewModelScope.launch {
            StartupJob(this@BrowseViewModel)
        }
    }

    /**
     * Only the paging requests need cancelling here, because the framework cancels viewModelScope
     * and the jobs it holds.
     */
    override fun onCleared() {
        activeRepository?.cancelRequests()
    }

    /**
     * Hides the id locally and records a new generation, then marks the profile read in the
     * background without checking the result. Example: generation 2 becomes 3, and maxGeneration
     * becomes max(old, 3).
     */
    fun dismissProfile(targetProfileId: String) {
        hiddenIds.update { it + targetProfileId }
        generation.update { it + 1 }
        // This must follow the increment because bumpGeneration reads generation.value.
        bumpGeneration()

        viewModelScope.launch {
            deckRepository.markRead(targetProfileId)
        }
    }

    /**
     * Sets browsing to false each time a new LoaderJob is launched.
     */
    private fun loadDeck() {
        loadJob?.cancel()
        browsing.value = false

        loadJob =
            viewModelScope.launch {
                LoaderJob(this@BrowseViewModel)
            }
    }

    suspend fun loadReferral() = referralRepository.fetchStatus()

    /**
     * maxGeneration never goes backwards here; only restartBrowse resets it to 0.
     */
    fun bumpGeneration() {
        pendingRestart = true
        maxGeneration = maxOf(maxGeneration, generation.value)
    }

    /**
     * Old collectors and requests are stopped first, then the deck state is reset, and only then
     * does the new session and its collectors start.
     */
    fun restartBrowse(args: Map<String, Any?>) {
        Log.d("IxnoroDeck", "restartBrowse args=${args.keys}")

        jobs.forEach(Job::cancel)
        // A fresh list stops cancelled jobs from piling up or being cancelled again.
        jobs = mutableListOf()
        activeRepository?.cancelRequests()

        seenProfileIds.clear()

        cards.value = emptyList()
        generation.value = 0

        maxGeneration = 0
        pendingRestart = false

        canLoadMore.value = false
        hasMore.value = false
        pendingAction.value = null

        loadDeck()

        // Each page request merges args with the page map, and on a duplicate key the page's value
        // wins. getOrThrow turns a failed Result into an exception inside the flow.
        val newSession =
            PaginationController<PublicProfileDto, PublicProfileDto>(
                scope = viewModelScope,
                pageSize = 12,
                fetch = { page ->
                    deckRepository.convex.subscribe<PageResult<PublicProfileDto>>("matrimonialProfiles:browse", args + page)
                        .map { it.getOrThrow() }
                },
            )

        // The session is published before its collectors launch, so a restart or onCleared at any
        // point can reach it.
        activeRepository = newSession

        // All five collectors get the same session and this view model.
        jobs.add(
            viewModelScope.launch {
                ItemsCollectJob(newSession, this@BrowseViewModel)(this)
            },
        )

        jobs.add(
            viewModelScope.launch {
                InitialLoadCollectJob(newSession, this@BrowseViewModel)(this)
            },
        )

        jobs.add(
            viewModelScope.launch {
                AccountCollectJob(newSession, this@BrowseViewModel)(this)
            },
        )

        jobs.add(
            viewModelScope.launch {
                SelectedProfileCollectJob(newSession, this@BrowseViewModel)(this)
            },
        )

        jobs.add(
            viewModelScope.launch {
                SettingsCollectJob(newSession, this@BrowseViewModel)(this)
            },
        )
    }

    /**
     * Restarts with DECK order and this instance's fixed shuffleNonce.
     */
    fun restartDeck() {
        val profile = currentProfile.value

        restartBrowse(
            mapOf(
                "order" to "DECK",
                "shuffleNonce" to shuffleNonce,
            ),
        )
    }

    /**
     * Passes the arguments unchanged to createMeetRequest. accuracyMeters may be null.
     */
    suspend fun requestMatch(
        id: String,
        requesterProfileId: String,
        latitude: Double,
        longitude: Double,
        accuracyMeters: Double?,
    ) = matchRequestRepository.createMeetRequest(id, requesterProfileId, latitude, longitude, accuracyMeters)

    suspend fun requestProfile(id: String) = matchRequestRepository.getRequest(id)
}
