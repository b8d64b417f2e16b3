/*
 * Suspends while the repository marks every notification read, then lowers the loading flag.
 */
package app.notifications

internal suspend fun ClearLoadingCoroutine(viewModel: NotificationsViewModel) {
    viewModel.repository.markAllRead()
    viewModel.loading.value = false
}
