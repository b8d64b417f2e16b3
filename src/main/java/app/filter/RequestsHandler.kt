@file:Suppress("UNCHECKED_CAST")

package app.filter

import app.data.model.RequestsDto
import app.request.ui.RequestViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The credit-requests feed collector (case 11 of the merged [EventHandler]): a successful result
 * replaces the received and sent lists; a failure leaves them. CollectRequestsJob collects
 * MatchRequestService.observeRequests into it.
 */
class RequestsHandler(private val viewModel: RequestViewModel) : FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
                val result = value
                if (result.isSuccess) {
                    val response = result.getOrNull() as RequestsDto
                    viewModel.state.update {
                        it.copy(
                            received = response.received,
                            sent = response.sent,
                        )
                    }
                }
    }
}
