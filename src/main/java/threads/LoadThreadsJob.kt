package threads

import app.convex.OfflineThreadRepository
import app.storage.OfflineThreadsQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fills the thread list from the offline store once, unless it was already loaded.
internal suspend fun loadThreads(repository: OfflineThreadRepository, viewModel: ThreadListViewModel) {
    val cached = withContext(Dispatchers.IO, OfflineThreadsQuery(repository.offlineStore, null)) as List<Any?>?

    if (cached != null) {
        // The cache only fills an empty, not-yet-loaded list, so it never replaces threads that
        // arrived first. A null result leaves both flows untouched.
        if (!(viewModel.loading.value as Boolean) && (viewModel.threads.value as List<*>).isEmpty()) {
            viewModel.threads.value = cached
            viewModel.loading.value = true
        }
    }
}
