package app.viewers

import app.actions.DispatchLambda
import app.auth.PaginationController
import app.filter.MappedFlow
import app.flow.FlowKt
import app.flow.SubscriptionViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadDataLambda(
    private val source: SubscriptionViewModel,
    private val viewModel: PhotoVisibilityCallback
) {
    suspend fun CoroutineScope.invokeSuspend() {
        // suspends until the wrapped source flow yields
        FlowKt.awaitFirst(MappedFlow(source, 16))
        // Pagination is created only after the source's first emission.
        viewModel.pagination.value =
            PaginationController(viewModel.viewModelScope, 20, 0, DispatchLambda(17, viewModel.countsRepository), 12)
        // Separate launches let the two collections run at once, since each collect suspends.
        launch { viewModel.countsRepository.observeUpdates().collect(UpdateCollector(viewModel, 0)) }
        launch { viewModel.balanceRepository.observe().collect(UpdateCollector(viewModel, 1)) }
    }
}
