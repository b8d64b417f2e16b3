package app.browse

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun BrowseViewModel.delayedRefresh() {
    // Waits at most 8 seconds for loading; a timeout is ignored and collection starts anyway.
    withTimeoutOrNull(8_000) {
        authWaiter()
    }
    // Each value of the search preferences becomes the deck's restart arguments, with the nonce
    // read fresh on each emit.
    currentProfile.map { mapOf("order" to "DECK", "shuffleNonce" to shuffleNonce) }
        .distinctUntilChanged()
        .collect(BrowseStateCollector(this, 15))
}
