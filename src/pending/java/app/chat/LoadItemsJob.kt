package app.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadItemsJob(viewModel: ThreadViewModel) {
    val offlineStore = viewModel.messageRepository.offlineStore
    val cachedFile = offlineStore.threadFileName(viewModel.threadId)
    val cached = withContext(Dispatchers.IO) { loadThreadFile(offlineStore, cachedFile) }
    // Cached items are shown once, and only into an empty list; a missing or empty file changes
    // nothing.
    if (cached?.isNotEmpty() == true && !viewModel.cachedItemsShown.value && viewModel.cachedItems.value.isEmpty()) {
        viewModel.cachedItems.value = cached
        viewModel.cachedItemsShown.value = true
    }
}
