/*
 * Suspends while the view model's repository marks one notification, chosen by id, read.
 */
package app.notifications

internal suspend fun markRead(viewModel: NotificationsViewModel, id: String) {
    viewModel.repository.markRead(id)
}
