/*
 * Reads a stored profile from the profile repository and stored records from the given
 * SyncRepository, then merges both into uiState in one update.
 */
package app.match.ui

import app.convex.SyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class StateUpdateCoroutine(
    private val source: SyncRepository,
    private val owner: ProfileViewModel,
) : suspend (CoroutineScope) -> Unit {

    // Seeds the state from cached data without overwriting values that are already present
    override suspend fun invoke(scope: CoroutineScope) {
        val cached = owner.profileRepository.loadOfflineValueA()
        val cachedEntitlement = source.loadRecords()
        // When both reads return null, no update happens; profileLoaded can only turn true here,
        // never back to false.
        if (cached != null || cachedEntitlement != null) owner.uiState.update {
            it.copy(
                profile = it.profile ?: cached,
                profileLoaded = it.profileLoaded || cached != null,
                entitlement = it.entitlement ?: cachedEntitlement,
            )
        }
    }
}
