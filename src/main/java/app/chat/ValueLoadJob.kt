/*
 * Stores the current profile's id, or null when there is no profile.
 */
package app.chat

suspend fun valueLoadJob(viewModel: ThreadViewModel) {
    viewModel.currentProfileId.value = viewModel.profileRepository.currentProfile()?.id
}
