/*
 * Waits for the first value MappedFlow lets through, then gives the view model a fresh
 * PaginationController paging countsRepository::visitors and starts the counts and balance
 * collections.
 */
package app.viewers

import app.auth.PaginationController
import app.filter.MappedFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LoadDataLambda(
    private val source: Flow<*>,
    private val viewModel: PhotoVisibilityCallback
) {
    suspend fun CoroutineScope.invokeSuspend() {
        // suspends until the session is signed in (MappedFlow lets only Authenticated through)
        MappedFlow(source, 16).first()
        viewModel.pagination.value =
            PaginationController(viewModel.viewModelScope, 20, 20, viewModel.countsRepository::visitors)
        // launch returns without suspending, so both collections run side by side and this
        // function finishes at once.
        launch { viewModel.countsRepository.observeUpdates().collect(UpdateCollector(viewModel, 0)) }
        launch { viewModel.balanceRepository.observe().collect(UpdateCollector(viewModel, 1)) }
    }
}
