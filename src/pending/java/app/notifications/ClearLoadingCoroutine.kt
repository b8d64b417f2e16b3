package app.notifications

/**
 * loading is reset only after markAllRead returns. If it throws, loading stays true.
 */
internal suspend fun clearLoading(viewModel: NotificationsViewModel) {
    viewModel.notificationRepository.markAllRead()
    viewModel.loading.value = false
}
