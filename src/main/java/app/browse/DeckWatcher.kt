/*
 * Feeds each observeThreads emission into a BrowseStateCollector built with 14.
 */
package app.browse

internal suspend fun BrowseViewModel.watchDeck() {
    deckRepository.observeThreads().collect(BrowseStateCollector(this, 14))
}
