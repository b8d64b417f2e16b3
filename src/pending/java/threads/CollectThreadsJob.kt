package threads

import app.convex.OfflineThreadRepository
import app.convex.ThreadPageEmitter
import app.filter.EventHandler
import app.filter.MappedFlow
import K1.s_2
import app.flow.T_2

// The mapped auth state flow is handled first; the thread pages are collected afterwards.
internal suspend fun collectThreads(repository: OfflineThreadRepository, viewModel: ThreadListViewModel) {
    // This call runs to completion before the thread page flow is built, so page collection starts
    // only once it returns.
    T_2.l(MappedFlow(viewModel.authState, 13))
    val flow =
            s_2(ThreadPageEmitter(repository, null))
    flow.collect(EventHandler(13, viewModel))
}
