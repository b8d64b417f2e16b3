package threads

import app.convex.OfflineThreadRepository
import app.convex.ThreadPageEmitter
import app.filter.ThreadPageHandler
import app.filter.MappedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

// The mapped auth state flow is handled first; the thread pages are collected afterwards.
internal suspend fun collectThreads(repository: OfflineThreadRepository, viewModel: ThreadListViewModel) {
    // This call runs to completion before the thread page flow is built, so page collection starts
    // only once it returns.
    MappedFlow(viewModel.authState, 13).first()
    val flow =
            flow(ThreadPageEmitter(repository, null))
    flow.collect(ThreadPageHandler(viewModel))
}
