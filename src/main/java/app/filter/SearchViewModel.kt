/*
 * Holds the state of a paged profile search, merging many separate flows (catalog lists, filters,
 * bookmarks, paging progress) into one UiState that the screen reads. search() restarts paging: it
 * cancels the previous collectors and controller, clears the result state, and launches five
 * collectors bound to a new PaginationController. Bookmarks are optimistic: toggleBookmark records
 * a pending override, which is combined with the stored deck ids into bookmarkIds, and the save
 * coroutine drops that override if the save fails. An initial load coroutine starts as soon as the
 * view model is created.
 */
package app.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.CatalogRepository
import app.convex.ConvexRepository3 as DeckRepository
import app.convex.ProfileRepository
import app.convex.SearchPreferencesRepository
import app.convex.ConvexRepository3 as SearchRepository
import app.data.model.Gender
import app.data.model.PublicProfileDto
import app.auth.PaginationController
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.random.Random
import androidx.compose.runtime.MutableState

/** The search's view model under the name the listing's blocks (ListingContent) call it. */
typealias FilterViewModel = SearchViewModel

class SearchViewModel internal constructor(
    internal val searchRepository: SearchRepository,
    val searchPreferencesRepository: SearchPreferencesRepository,
    val profileRepository: ProfileRepository,
    internal val deckRepository: DeckRepository,
    val catalogRepository: CatalogRepository,
    val authState: StateFlow<*>
) : ViewModel() {

    var paginationController: PaginationController<PublicProfileDto, PublicProfileDto>? = null
    /**
     * Drawn once per instance, so the same seed lasts for the view model's whole lifetime.
     */
    val randomSeed: Double = Random.nextDouble()
    val preferences: MutableStateFlow<Any?> = MutableStateFlow(null)
    val initialized: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val forcedGenre: MutableStateFlow<Gender?> = MutableStateFlow(null)
    val ficheLoaded: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val countries: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    val ethnicities: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    val maritalStatuses: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    val religions: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    val religiousSchools: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    val religiousKnowledge: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    val deckIds: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())
    /**
     * Pending bookmark toggles keyed by profile id, where true means bookmarked; each entry stays
     * in force until it is removed.
     */
    val deckOverrides: MutableStateFlow<Map<String, Boolean>> = MutableStateFlow(emptyMap())
    val searchFilters: MutableStateFlow<SearchFilters> = MutableStateFlow(SearchFilters())
    var activeJobs: ArrayList<Job> = ArrayList()
    val results: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    val initialLoaded: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isDone: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loadingMore: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val errorMessage: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Eagerly started, so the value stays current even with no collector; toggleBookmark reads it
     * synchronously.
     */
    val bookmarkIds: StateFlow<Set<String>> =
        combine(deckIds, deckOverrides, DeckIdsMerge(0))
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())
    /**
     * The initial UiState below is shown only until the combined flow first emits, and
     * SharingStarted.Eagerly starts that flow at once in viewModelScope.
     */
    val uiState: StateFlow<UiState> = CombinedUiStateFlow(
        listOf<Flow<*>>(
            initialLoaded, results, isDone, loadingMore, errorMessage, searchFilters, preferences,
            forcedGenre, ficheLoaded, bookmarkIds, countries, ethnicities, maritalStatuses, religions,
            religiousSchools, religiousKnowledge
        ).toList().toTypedArray(),
        0
    ).stateIn(
        viewModelScope, SharingStarted.Eagerly,
        UiState(
            false, emptyList(), false, false, null, SearchFilters(), false, null, false, emptySet(),
            emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList()
        )
    )

    init {
        // Launched from init, so loading begins before any screen collects uiState.
        viewModelScope.launch(block = InitialLoadCoroutine(this))
    }

    override fun onCleared() {
        // Stops the controller's in-flight page requests; the collector jobs themselves end when
        // viewModelScope is cancelled.
        paginationController?.cancelRequests()
    }

    fun resetFilters() {
        // Every facet becomes empty and city blank, so countActiveFilters then returns 0.
        searchFilters.value = SearchFilters()
    }

    /** Resets the filters and clears the city field's [text] (ResetAction). */
    @Suppress("UNCHECKED_CAST")
    fun resetFilters(text: MutableState<*>) = ResetAction(this, text as MutableState<String>, 0).invoke()

    /**
     * Bookmarks [profileId], or takes its bookmark off, at once; SaveEntryCoroutine saves it and
     * drops the pending toggle if the save fails.
     */
    fun toggleBookmark(profileId: String) {
        // The override stores the inverse of the state shown now, so an id already in bookmarkIds
        // gets false, and the change shows before the save completes.
        deckOverrides.update { it + (profileId to (profileId !in bookmarkIds.value)) }
        // The save is launched after the override is written, so a failed save always has an entry
        // to remove.
        viewModelScope.launch(block = SaveEntryCoroutine(this, profileId))
    }

    fun search(args: Map<String, Any?>) {
        // Cancelling the old collectors first stops a stale controller from writing its pages into
        // results after the reset below.
        for (job in activeJobs) {
            job.cancel()
        }
        activeJobs = ArrayList()
        paginationController?.cancelRequests()
        // Clearing these puts uiState back into its not-loaded state, so the loading row shows
        // until the new first page arrives.
        results.value = emptyList()
        initialLoaded.value = false
        isDone.value = false
        errorMessage.value = null
        val controller =
            PaginationController<PublicProfileDto, PublicProfileDto>(viewModelScope, 12, 12, SearchPageLoader(searchRepository, args))
        paginationController = controller
        // Each collector job is kept in activeJobs so the next search can cancel it.
        activeJobs.add(viewModelScope.launch(block = ResultsCollector(controller, this)))
        activeJobs.add(viewModelScope.launch(block = LoadedStateCollector(controller, this)))
        activeJobs.add(viewModelScope.launch(block = EndReachedCollector(controller, this)))
        activeJobs.add(viewModelScope.launch(block = LoadingMoreCollector(controller, this)))
        activeJobs.add(viewModelScope.launch(block = PageErrorCollector(controller, this)))
    }
}
