/*
 * Feeds each syncProfile emission into a BrowseStateCollector built with 12.
 */
package app.browse


internal suspend fun BrowseViewModel.watchProfile() {
    profileRepository.syncProfile().collect(BrowseStateCollector(this, 12))
}
