package app.request.ui

import app.filter.RequestsHandler
import kotlinx.coroutines.CoroutineScope

/** Collects the member's received and sent credit requests into the view model's state. */
class CollectRequestsJob(private val viewModel: RequestViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        viewModel.repository.observeRequests().collect(RequestsHandler(viewModel))
    }
}
