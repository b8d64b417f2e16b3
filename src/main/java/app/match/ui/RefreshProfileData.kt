/*
 * Suspends while the profile repository reports the Android install; no UI state is written.
 */
package app.match.ui

/**
 * ==============================
 * ACTIONS
 * ==============================
 */

suspend fun RefreshProfileData(viewModel: ProfileViewModel) {
    viewModel.profileRepository.reportAndroidInstall()
}
