package app.browse

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun BrowseViewModel.delayedRefresh() {
    // Waits at most 8 seconds for loading; a timeout is ignored and collection starts anyway.
    withTimeoutOrNull(8_000) {
        authWaiter()
    }
    ProfileChangeFlow(7, currentProfile, this)
        .distinctUntilChanged()
        .collect(BrowseStateCollector(this, 15))
}
