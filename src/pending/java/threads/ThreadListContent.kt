package threads

import app.chat.AttachmentListContent
import app.call.DispatchLambda
import app.filter.ListLambda
import app.filter.SectionItemContent
import app.navigation.DiscussionTabContent

/**
 * Lazy list content: a header item, then either the empty state or one item per thread.
 */
class ThreadListContent(
    val firstIndex: Int,
    val itemLabel: () -> Any?,
    val reloadIndex: Int,
    val footer: () -> Any?,
    val stateFlow: U.X_2,
    val allowClip: Boolean,
    val viewModelRef: (Any?) -> Any?,
) : (E.h_2) -> Unit {

    /**
     * The header is always emitted first. After it comes exactly one of two things: the "__empty"
     * item or the thread items, never both.
     */
    override fun invoke(p1: E.h_2) {
        val this_ = p1
            E.h_2.o(
                this_,
                "__header",
                c0.d_2(
                    -1502599566,
                    SectionItemContent(firstIndex, itemLabel, reloadIndex, footer, 1),
                    true,
                ),
            )
            // The cast throws ClassCastException if the flow holds anything but a UiState. The
            // thread list is read again below for the item count.
            if ((stateFlow.value as UiState).threads.isEmpty()) {
                val clip =
                    allowClip
                E.h_2.o(
                    this_,
                    "__empty",
                    c0.d_2(
                        1467769613,
                        DiscussionTabContent(stateFlow, clip),
                        true,
                    ),
                )
            } else {
                val list =
                    (stateFlow.value as UiState).threads
                val cb = viewModelRef
                // The item count, the key and type lambdas, and the item content all capture the
                // same list instance, so indices stay within list.size.
                this_.p(
                    list.size,
                    L.L0_2(22, DispatchLambda(27), list),
                    ListLambda(13, list),
                    c0.d_2(
                        -632812321,
                        AttachmentListContent(list, cb, 3),
                        true,
                    ),
                )
            }
    }
}
