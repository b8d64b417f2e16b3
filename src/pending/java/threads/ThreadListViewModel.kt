package threads

import app.chat.CombinedFlow
import app.convex.OfflineThreadRepository

import androidx.lifecycle.S_2
import androidx.lifecycle.Y_2

import app.flow.T_2
import app.flow.W_2
import app.flow.e0_2

class ThreadListViewModel(
    threadRepository: OfflineThreadRepository,
    val authState: e0_2,
) : Y_2() {

    val threadsFlow =
        T_2.b(emptyList<Any?>())
    val loadingFlow = T_2.b(false)
    val errorFlow = T_2.b(null as String?)
    val cacheOnlyFlow = T_2.b(false)

    /**
     * The initial UiState is what observers see until the combined flow emits. The array order
     * matches the order UiStateCombiner receives.
     */
    val uiState =
        T_2.q(
            CombinedFlow(
                arrayOf<p7.g_2>(loadingFlow, threadsFlow, errorFlow, cacheOnlyFlow),
                UiStateCombiner(5, null),
            ),
            S_2.g(this),
            W_2.a,
            UiState(false, emptyList(), null, false),
        )

    init {
        // There are two separate launches, so loading the cache and collecting pages run
        // concurrently. The emptiness check in loadThreads keeps already-collected threads.
        m7.y_2.A(S_2.g(this), null, {
            loadThreads(threadRepository, this@ThreadListViewModel)
        }, 3)

        m7.y_2.A(S_2.g(this), null, {
            collectThreads(threadRepository, this@ThreadListViewModel)
        }, 3)
    }
}
