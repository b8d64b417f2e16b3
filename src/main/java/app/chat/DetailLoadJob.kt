/*
 * Shows the thread's cached copy as its detail, but only while no detail has been marked loaded
 * yet.
 */
package app.chat

suspend fun detailLoadJob(viewModel: ThreadViewModel) {
    viewModel.threadRepository.findCachedById(viewModel.threadId)?.let {
        if (!viewModel.threadDetailLoaded.value) {
            viewModel.threadDetail.value = it
            viewModel.threadDetailLoaded.value = true
        }
    }
}
