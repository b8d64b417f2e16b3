package threads

import app.convex.OfflineThreadRepository
import app.storage.OfflineThreadsQuery

// Fills the thread list from the offline store once, unless it was already loaded.
internal suspend fun loadThreads(repository: OfflineThreadRepository, viewModel: ThreadListViewModel) {
    val cached = m7.y_2.K(t7.d_2.p, OfflineThreadsQuery(repository.offlineStore, null)) as List<Any?>?

    if (cached != null) {
        // The cache only fills an empty, not-yet-loaded list, so it never replaces threads that
        // arrived first. A null result leaves both flows untouched.
        if (!(viewModel.loadingFlow.value as Boolean) && (viewModel.threadsFlow.value as List<*>).isEmpty()) {
            viewModel.threadsFlow.f(null, cached)
            viewModel.loadingFlow.f(null, true)
        }
    }
}
