/*
 * Renders one row of a lazy chat list, either an unread separator or a message row, each preceded
 * by an 8dp spacer. For a message, it looks up per-author data in several state maps keyed by the
 * author's profile id. It derives flags by comparing that id with the active, last-sender, blocked
 * and muted ids, then passes everything with callbacks to MessageRow. The callbacks write back
 * into the shared MutableState holders or call the view model, so state read or written here can
 * recompose other rows too.
 */
package app.chat

import app.chat.message.MessageRow
import app.data.model.Gender
import app.data.model.ModerationTarget
import app.data.model.ThreadMediaStatusDto
import app.data.model.ViewOnceContentDto
import app.ui.UnreadSeparator
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class MessageListItemContent(
    private val items: List<ChatListItem>,
    private val viewModel: ThreadViewModel,
    private val chatId: String,
    private val currentUserId: String,
    private val currentUserName: String,
    private val config: Gender,
    private val selectedState: MutableState<Map<String, ViewOnceContentDto>>,
    private val mutedIds: Set<String>,
    private val pendingState: MutableState<Map<String, String>>,
    private val usersById: MutableState<Map<String, ViewOnceContentDto>>,
    private val activeUserId: MutableState<String>,
    private val namesById: MutableState<Map<String, String>>,
    private val activeItem: MutableState<ThreadMediaStatusDto?>,
    private val lastSenderId: MutableState<String>,
    private val labelsById: MutableState<Map<String, String>>,
    private val blockedIds: MutableState<Set<String>>,
    private val onDismiss: MutableState<Boolean>,
    private val draftText: MutableState<String>,
    private val groupsById: MutableState<Map<String, ModerationTarget>>,
) {
    // Content of one row of the chat list, selected by its index
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws IndexOutOfBoundsException for an index outside items, so the lazy list's
        // item count must come from this same list; entries matching neither branch render
        // nothing.
        when (val entry = items[index]) {
            is UnreadSeparatorItem -> {
                Column {
                    Spacer(Modifier.height(8.dp))
                    UnreadSeparator(entry.unreadCount)
                }
            }
            is MessageState -> {
                Column {
                    Spacer(Modifier.height(8.dp))
                    val msg = entry.item
                    // Map lookups give null for authors without an entry, and MessageRow receives
                    // that null as is.
                    val viewOnceContent = usersById.value[msg.authorProfileId]
                    val isActiveUser = activeUserId.value == msg.authorProfileId
                    val name = namesById.value[msg.authorProfileId]
                    val onRedeem = { viewModel.onGrantSelected(msg) }
                    val status = activeItem.value
                    // With no active media status the price falls back to 0; otherwise
                    // status.price is narrowed with toInt.
                    val price = if (status != null) status.price.toInt() else 0
                    val isLastSender = lastSenderId.value == msg.authorProfileId
                    val label = labelsById.value[msg.authorProfileId]
                    val isBlocked = blockedIds.value.contains(msg.authorProfileId)
                    val onSendCredits = { viewModel.fetchCredits(msg) }
                    // Replaces the whole selection map rather than merging into it, then sets
                    // onDismiss to true; both writes recompose anything reading those states.
                    val onAppendText = { drafts: Map<String, ViewOnceContentDto> ->
                        selectedState.value = drafts
                        onDismiss.value = true
                    }
                    // Reading draftText.value here makes this row recompose whenever the draft
                    // changes.
                    val draft = draftText.value
                    val isMuted = mutedIds.contains(msg.authorProfileId)
                    // Only messages carrying a moderation notice have a target to show
                    val target = msg.moderationNotice?.messageId?.let { groupsById.value[it] }
                    // Overwrites pendingState with the given map, so earlier entries missing from
                    // it are dropped.
                    val onInsertText = { text: Map<String, String> ->
                        pendingState.value = text
                    }
                    // Arguments are positional, so their order must match MessageRow's parameter
                    // list; swapping two values of the same type, such as chatId and
                    // currentUserId, would still compile.
                    MessageRow(
                        msg,
                        viewOnceContent,
                        isActiveUser,
                        name,
                        onRedeem,
                        chatId,
                        currentUserId,
                        price,
                        isLastSender,
                        label,
                        isBlocked,
                        onSendCredits,
                        currentUserName,
                        config,
                        onAppendText,
                        draft,
                        isMuted,
                        target,
                        onInsertText,
                    )
                }
            }
        }
    }
}
