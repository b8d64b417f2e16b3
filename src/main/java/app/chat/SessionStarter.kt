/*
 * Starts a chat thread session inside the caller's coroutine scope. It waits for the auth state,
 * launches collectors for status, thread info, closed requests and thread state, and starts the
 * credit-requests job if none is running. It then fetches the unread count under a timeout to size
 * the first load. Next it builds a PaginationController for the thread's messages, stores it on
 * the view model and launches the collectors that read from it.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.auth.PaginationController
import app.convex.ChatActions
import app.data.model.MessageDto
import app.convex.FlowCollectorTask
import app.filter.MappedFlow
import app.request.ui.CollectRequestsJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class SessionStarter(
    private val viewModel: ThreadViewModel,
) {
    suspend fun CoroutineScope.start() {
        // Suspends the rest of startup until the mapped authState flow emits its first value.
        MappedFlow(
            viewModel.authState,
            4
        ).first()
        launch(
            block = ObserveStatusCollector(viewModel)
        )
        launch(
            block = ThreadInfoCollector(viewModel)
        )
        launch(
            block = ObserveClosedRequests(viewModel)
        )
        launch(
            block = ThreadStateCollector(viewModel)
        )
        val scope = viewModel.creditRequestsHelper
        // The null check prevents a repeated start from launching a second requests collector on
        // the helper's own scope.
        if (scope.job == null) {
            scope.job = scope.scope.launch(
                block = CollectRequestsJob(scope)
            )
        }
        // If the count does not arrive within 3000 ms, 0 is used instead.
        val count = withTimeoutOrNull(3000L) {
            CountFetchTask(viewModel).fetch()
        } ?: 0
        val chatActions: ChatActions = viewModel.messageRepository
        val scope2 = viewModel.viewModelScope
        // Pages hold 30 messages. The first load is the unread count plus 10, kept between 30 and
        // 200: 5 unread gives 30, 50 gives 60 and 500 gives 200.
        val pageSize = 30
        // Negative counts are treated as zero before the extra margin is added.
        val start = (Math.max(count, 0) + 10).coerceIn(30, 200)
        val key = viewModel.threadId
        val controller = PaginationController<MessageDto, MessageDto>(
            scope = scope2,
            pageSize = pageSize,
            initialNumItems = start,
            fetch = MessagesFetcher(
                15,
                chatActions,
                key
            )
        )
        // Launched in viewModelScope rather than the caller's scope, so this collector is tied to
        // the view model's lifetime.
        scope2.launch(
            block = FlowCollectorTask(
                controller,
                chatActions,
                key
            )
        )
        // The controller is kept on the view model as pendingJob, and the four collectors below
        // read from the same controller.
        viewModel.pendingJob = controller
        launch(
            block = VoiceStateCollector(
                controller,
                viewModel
            )
        )
        launch(
            block = MessageStateCollector(
                controller,
                viewModel
            )
        )
        launch(
            block = ThreadStatusCollector(
                controller,
                viewModel
            )
        )
        launch(
            block = ReceivedMediaCollector(
                controller,
                viewModel
            )
        )
    }
}
