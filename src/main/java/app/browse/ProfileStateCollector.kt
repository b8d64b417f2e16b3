/*
 * Routes values from many flows into BrowseViewModel state, choosing the branch by an integer kind
 * fixed at construction. Each collect job in this package builds one collector for one flow. Every
 * branch casts the value to the type its kind expects, so a flow paired with the wrong kind throws
 * ClassCastException. Most Result branches change state only on success and leave it as it is on
 * failure, but kind 6 sets loading either way. Kinds 0, 13 and 14 update shared state in
 * compareAndSet retry loops, and any kind not listed is passed to restartBrowse.
 */
package app.browse

import android.util.Log
import app.data.model.EntitlementDto
import app.data.model.MyProfileDto
import app.data.model.OnboardingStateDto
import app.data.model.PlatformPricingDto
import app.data.model.PlatformRulesDto
import app.data.model.PublicProfileDto
import app.data.model.SearchPreferencesDto
import app.auth.ConvexErrors
import kotlinx.coroutines.flow.FlowCollector

class ProfileStateCollector(
    private val kind: Int,
    private val viewModel: BrowseViewModel,
) : FlowCollector<Any?> {
    /**
     * Builds the same collector, with the two arguments in the other order.
     */
    constructor(viewModel: BrowseViewModel, kind: Int) : this(kind, viewModel)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val items = value as List<PublicProfileDto>
                val local = viewModel.passedIds.value
                val mine = viewModel.lastError.value?.id
                // A profile is fresh only if it is not in passedIds, is not the id held in
                // lastError, is not limited and was not seen in an earlier emission.
                val fresh = items.filter { it.id !in local && it.id != mine && !it.limited && !viewModel.seenProfileIds.any { profileId -> profileId == it.id } }
                Log.d("IxnoroDeck", "items=${items.size} limited=${items.count { it.limited }} passed=${local.size} fresh=${fresh.size} queue=${viewModel.cards.value.size}")
                if (fresh.isNotEmpty()) {
                    // Ids are marked as seen before the merge, so a later list that repeats them
                    // adds no duplicate cards.
                    fresh.forEach { viewModel.seenProfileIds.add(it.id) }
                    // Retries until the queue is replaced without another writer changing it
                    // between the read and the compareAndSet.
                    while (true) {
                        val old = viewModel.cards.value
                        // During a pending restart the first maxGeneration + 1 cards stay in
                        // place, capped at the queue size; otherwise nothing is kept in place and
                        // the whole queue is sorted again. Example: with 5 cards and maxGeneration
                        // 2, truncateAt is 3.
                        val truncateAt = if (viewModel.pendingRestart) minOf(viewModel.maxGeneration + 1, old.size) else 0
                        // The kept head is followed by the rest of the queue plus the fresh
                        // profiles, sorted together by id. With truncateAt 3, cards 4 and 5 and
                        // the fresh profiles are sorted as one list.
                        val next = (old.take(truncateAt) + (old.drop(truncateAt) + fresh).sortedWith(compareBy { it.id }))
                        if (viewModel.cards.compareAndSet(old, next)) break
                    }
                }
            }
            1 -> {
                val initialLoaded = value as Boolean
                Log.d("IxnoroDeck", "initialLoaded=$initialLoaded")
                viewModel.canLoadMore.value = initialLoaded
                if (initialLoaded) {
                    // Once the first page is in, the pending loadJob is cancelled and browsing
                    // turns false; a false value leaves both unchanged.
                    viewModel.loadJob?.cancel()
                    viewModel.browsing.value = false
                }
            }
            2 -> viewModel.hasMore.value = value as Boolean
            3 -> viewModel.swiping.value = value as Boolean
            // A null value clears pendingAction; otherwise the throwable and the French connection
            // message go to ConvexErrors.getErrorMessageOr.
            4 -> viewModel.pendingAction.value = value?.let { ConvexErrors.getErrorMessageOr("Impossible de charger les profils. Vérifiez votre connexion.", it as Throwable) }
            5 -> {
                val result = value as Result<MyProfileDto?>
                if (result.isSuccess) {
                    viewModel.lastError.value = result.getOrNull()
                    viewModel.refreshing.value = true
                }
            }
            6 -> {
                val result = value as Result<SearchPreferencesDto?>
                if (result.isSuccess) viewModel.currentProfile.value = result.getOrNull()
                // loading turns true after every result, failed ones included.
                viewModel.loading.value = true
            }
            // SyncStatesJob sends true; a false value does nothing, and a null activeRepository
            // skips the load.
            7 -> if (value as Boolean) viewModel.activeRepository?.loadNextPage()
            8 -> {
                val result = value as Result<EntitlementDto?>
                if (result.isSuccess) viewModel.pendingMatch.value = result.getOrNull()
            }
            9 -> {
                val result = value as Result<PlatformPricingDto?>
                if (result.isSuccess) viewModel.selectedPricing.value = result.getOrNull()
            }
            10 -> {
                val result = value as Result<PlatformRulesDto?>
                if (result.isSuccess) viewModel.platformRules.value = result.getOrNull()
            }
            11 -> {
                val result = value as Result<List<String>>
                // getOrThrow cannot throw here, because the result was checked for success.
                if (result.isSuccess) viewModel.deckIds.value = result.getOrThrow().toSet()
            }
            12 -> {
                val result = value as Result<OnboardingStateDto?>
                if (result.isSuccess) viewModel.onboarding.value = result.getOrNull()?.ficheStatus
            }
            13 -> {
                val result = value as Result<List<String>>
                if (result.isSuccess) {
                    val hidden = result.getOrThrow().toSet()
                    viewModel.hiddenIds.value = hidden
                    while (true) {
                        val old = viewModel.passedIds.value
                        // Hidden ids are added to passedIds, and earlier entries are kept, so kind
                        // 0 filters them out of later lists.
                        if (viewModel.passedIds.compareAndSet(old, old + hidden)) break
                    }
                }
            }
            14 -> {
                val result = value as Result<List<String>>
                if (result.isSuccess) {
                    val remote = result.getOrThrow().toSet()
                    viewModel.selectedIds.value = remote
                    while (true) {
                        val old = viewModel.selections.value
                        // Keep only the pending changes the server has not applied yet.
                        val next = old.filter { (id, selected) -> remote.contains(id) != selected }
                        // Example: with remote {a} and pending {a=true, b=true}, only b=true is
                        // kept, because a is already selected on the server.
                        if (viewModel.selections.compareAndSet(old, next)) break
                    }
                }
            }
            else -> viewModel.restartBrowse(value as Map<String, Boolean>)
        }
    }
}

/**
 * Second name for the same collector class.
 */
typealias BrowseStateCollector = ProfileStateCollector
