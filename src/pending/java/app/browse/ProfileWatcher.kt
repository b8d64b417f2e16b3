package app.browse

import app.convex.ProfileSyncCollector

/**
 * Runs until the profile sync flow ends or the calling coroutine is cancelled.
 */
internal suspend fun BrowseViewModel.watchProfile() {
    ProfileSyncCollector(profileRepository).collect(BrowseStateCollector(this, 12))
}
