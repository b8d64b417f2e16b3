package app.chat

import app.data.store.Entry
import app.util.transform

/**
 * The cases of [UiDispatchLambda] (src/main/java/app/chat/UiDispatchLambda.kt) that stay outside
 * the build: they name MessageState, app.data.store.Entry and app.util.transform, which exist
 * nowhere in the tree.
 */
class UiDispatchLambdaRest(
    val arity: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val it = p1
        return when (arity) {
        1 -> {
            // Message rows are keyed by messageId and the separator by a fixed string, so no
            // message may use that id.
            val item = it as ChatListItem
            when (item) {
                is MessageState -> item.message.messageId
                is UnreadSeparatorItem -> "__unread_sep"
            }
        }
25 -> { val entry = it as Entry; transform(entry.value) }
// Matches every Entry.
26 -> { it as Entry; true }
        else -> throw IllegalArgumentException()
        }
    }
}
