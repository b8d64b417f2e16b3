@file:Suppress("UNCHECKED_CAST")

package app.filter

import app.chat.ThreadListState
import app.data.model.ChatThreadDto
import kotlinx.coroutines.flow.FlowCollector

/**
 * The thread-page collector (case 13, the default, of the merged [EventHandler]): a page fills the
 * list and clears the error; a failure shows an error only while nothing has loaded.
 * collectThreads collects the thread pages into it.
 */
class ThreadPageHandler(private val viewModel: ThreadListState) : FlowCollector<Result<List<ChatThreadDto>>> {
    override suspend fun emit(value: Result<List<ChatThreadDto>>) {
                val result = value
                val failure = result.exceptionOrNull()
                if (failure == null) {
                    viewModel.threads.value = result.getOrNull() as List<ChatThreadDto>
                    viewModel.loading.value = true
                    viewModel.cacheOnly.value = true
                    viewModel.error.value = null
                } else if (!viewModel.loading.value) {
                    viewModel.error.value = "Le chargement des discussions a échoué. Vérifiez votre connexion."
                }
    }
}
