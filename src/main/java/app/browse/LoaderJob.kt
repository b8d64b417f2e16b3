package app.browse

import kotlinx.coroutines.delay

/**
 * Runs while the deck's first page is loading: BrowseViewModel cancels it once the page is in
 * (ProfileStateCollector kind 1). A load still running after the wait sets browsing.
 */
internal suspend fun LoaderJob(viewModel: BrowseViewModel) {
    delay(8_000)
    viewModel.browsing.value = true
}
