/*
 * Collects live updates for one match and passes each one in order to the view model's
 * onMatchUpdate, with the subscription running on the IO dispatcher.
 */
package app.chat

import app.api.shouldRetry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

suspend fun matchFlowJob(viewModel: ThreadViewModel, matchId: String) {
    val requestRepository = viewModel.requestRepository
    val args = mapOf("matchId" to matchId)
    // Failed subscriptions are restarted while shouldRetry allows it. Any other error is swallowed
    // by catch, so the job then ends without reporting it.
    flow { emitAll(requestRepository.client.subscribeMatch(args)) }
        .retryWhen { cause, attempt -> shouldRetry(cause, attempt) }
        .catch { }
        .flowOn(Dispatchers.IO)
        .collect { update -> viewModel.onMatchUpdate(update) }
}
