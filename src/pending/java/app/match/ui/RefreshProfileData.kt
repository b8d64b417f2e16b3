package app.match.ui

/**
 * ==============================
 * ACTIONS
 * ==============================
 */

suspend fun ProfileViewModel.refresh() {
    // Only reports the Android launch; UiState changes arrive through the view model's collectors.
    profileRepository.reportAndroidLaunch()
}
