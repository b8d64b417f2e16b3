/*
 * Caches a successful thread list by launching a write of threads.json in the offline store's own
 * scope. A failed result is ignored, and the caller does not wait for the write.
 */
package app.convex

import app.storage.ThreadsEncoder
import app.storage.ThreadsWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThreadsExporter(private val store: OfflineThreadRepository) {
    operator fun invoke(result: Result<List<MessageThreadUi>>) {
        if (result.isSuccess) {
            val us = result.getOrThrow()
            store.offlineStore.scope.launch(
                Dispatchers.IO,
                block = ThreadsWriter(
                    ThreadsEncoder(store.offlineStore, us, 1),
                    store.offlineStore,
                    "threads.json",
                ),
            )
        }
    }
}
