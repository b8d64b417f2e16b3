/*
 * Reads a thread's messages from the encrypted file cache on the IO dispatcher and shows them in
 * the view model at most once. A missing, unreadable or undecodable file gives null, which leaves
 * the view model unchanged.
 */
package app.chat

import app.data.model.MessageDto
import app.storage.EncryptedFileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

suspend fun loadItemsJob(viewModel: ThreadViewModel) {
    val offlineStore = viewModel.messageRepository.offlineStore
    val cachedFile = offlineStore.threadFileName(viewModel.threadId)
    val cached = withContext(Dispatchers.IO) { loadThreadFile(offlineStore, cachedFile) }
    // An empty cache is ignored, and the guards stop a later read from replacing items that are
    // already shown or present.
    if (cached?.isNotEmpty() == true && !viewModel.cachedItemsShown.value && viewModel.cachedItems.value.isEmpty()) {
        viewModel.cachedItems.value = cached
        viewModel.cachedItemsShown.value = true
    }
}

/** The messages kept in a thread's cache file, or null when the file is missing or unreadable. */
internal fun loadThreadFile(offlineStore: EncryptedFileCache, name: String): List<MessageDto>? =
    offlineStore.readFile(name)?.let { runCatching { Json.decodeFromString(ListSerializer(MessageDto.serializer()), it) }.getOrNull() }
