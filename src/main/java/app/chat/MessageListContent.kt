/*
 * Builds the thread's lazy list in a fixed order each time it is invoked: an optional receipts
 * hint, the message-state items in reverse, the message rows, then a load-more footer. All inputs
 * arrive as MutableState values that are read inside invoke. Message rows are first flattened into
 * ThreadRow values with an unread marker inserted. Moderation group keys are collected once per
 * invocation and the same set is passed to every bubble.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.ralretor.AccountState
import app.convex.MessagingInsightsAccess
import app.data.model.MessageDto
import app.data.model.ModerationReason
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the thread's LazyColumn: the optional read-receipts hint, the message-state items,
 * the message rows (with an unread marker after the anchor message) and the load-more footer.
 */
class MessageListContent(
    val messageListState: MutableState<List<MessageState>>,
    val messages: MutableState<List<MessageDto>>,
    val receiptStatusState: MutableState<MessagingInsightsAccess>,
    val scope: CoroutineScope,
    val repository: AccountState,
    val viewModel: ThreadViewModel,
    val sessionState: MutableState<UnreadSnapshot?>,
    val unreadState: MutableState<UnreadSnapshot?>,
    val conversationId: String,
    val userId: String,
    val currentUserName: String,
    val composerState: Gender,
    val draftState: MutableState<InputValue>,
    val typingState: MutableState<Set<String>>,
    val errorState: MutableState<String?>,
    val attachmentState: MutableState<Boolean>,
    val readReceiptState: MutableState<Boolean>,
    val pagingState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val scrollState: MutableState<Boolean>,
    val mutedState: MutableState<Boolean>,
    val pinnedState: MutableState<Set<String>>,
    val retryState: MutableState<Map<String, String>>,
    val selectionState: MutableState<MessageDto?>,
    val hasMoreState: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
override fun invoke(lazyColumn: LazyListScope) {
          // The hint needs three things at once: no message-state items, the first entry of
          // messages sent by this user, and read receipts enabled.
          if (messageListState.value.isEmpty() && messages.value.firstOrNull()?.isMine == true &&
            receiptStatusState.value.readReceipts.isEnabled
        ) {
            lazyColumn.item(key = "__receipts_hint") {
                ReadReceiptHint(
                    scope = scope,
                    repo = repository,
                    receiptStatusState = receiptStatusState,
                    viewModel = viewModel,
                    sessionState = sessionState,
                )
            }
        }
        // Message states are emitted in reversed order and keyed by messageId; lazy-list keys must
        // be unique, so two states sharing an id would make Compose throw.
        lazyColumn.items(
            items = messageListState.value.reversed(),
            key = { m -> m.messageId },
        ) { m ->
            MessageStateRow(state = m)
        }

        // Rows in message order; the unread marker follows the anchor message when it is present.
        val unread = unreadState.value
        val messageList = messages.value
        var anchorIndex = -1
        if (unread != null) {
            // indexOfFirst gives -1 when the anchor is not among the loaded messages, which falls
            // through to plain rows with no marker.
            anchorIndex = messageList.indexOfFirst { it.messageId == unread.anchorId }
        }
        val rows: List<ThreadRow> = if (unread != null && anchorIndex >= 0) {
            // Capacity is one more than the message count, for the single marker; with three
            // messages and the anchor at index 1, the rows are message 0, message 1, marker,
            // message 2.
            buildList(messageList.size + 1) {
                messageList.forEachIndexed { index, message ->
                    add(MessageRow(message))
                    if (index == anchorIndex) {
                        add(UnreadMarkerRow(unread.unreadCount))
                    }
                }
            }
        } else {
            messageList.map { MessageRow(it) }
        }

        // First non-blank group key of each moderation notice, minus the ignored reasons.
        val reasonsByKey = LinkedHashMap<String, ModerationReason>()
        for (message in messages.value) {
            val notice = message.moderationNotice ?: continue
            val groupKey = notice.groupKey ?: continue
            // Blank keys become null here and are skipped, just like messages with no notice or no
            // group key.
            val key = groupKey.takeUnless { it.isBlank() }
            // The first notice per group key wins: if the first notice for key g has an ignored
            // reason and a later one does not, g is still left out, because later duplicates never
            // replace it.
            if (key == null || reasonsByKey.containsKey(key)) continue
            reasonsByKey[key] = notice.reason
        }
        // Ignored reasons are removed only after deduplication, so the filter sees one reason per
        // key.
        val noticeKeys = reasonsByKey.filterValues { it !in ThreadRows.ignoredReasons }.keys.toSet()

        lazyColumn.items(
            items = rows,
            key = { row -> row.key },
            contentType = { row ->
                (row as? MessageRow)?.let {
                    // Only message rows get a content type, tombstone for rows marked forDeletion
                    // and bubble otherwise; marker rows get null, so items of different shapes are
                    // not reused for each other.
                    when {
                        it.message.forDeletion -> MessageContentType.TOMBSTONE
                        else -> MessageContentType.BUBBLE
                    }
                }
            },
        ) { row ->
            when (row) {
                is UnreadMarkerRow -> UnreadMarker(count = row.unreadCount)
                is MessageRow -> {
                    val m = row.message
                    MessageBubble(
                        message = m,
                        isMine = m.senderId == userId,
                        userId = userId,
                        senderName = currentUserName,
                        senderGender = composerState,
                        draftMatchId = conversationId,
                        draftState = draftState,
                        isDeleted = m.forDeletion,
                        noticeKeys = noticeKeys,
                        typingPeerIds = typingState.value,
                        error = errorState.value,
                        hasAttachment = attachmentState.value,
                        anyReadReceipt = readReceiptState.value,
                        receiptPaging = pagingState.value,
                        loadingMore = loadingState.value,
                        atBottom = scrollState.value,
                        peerMuted = mutedState.value,
                        pinnedIds = pinnedState.value,
                        failedSendMessageId = retryState.value,
                        viewModel = viewModel,
                        moderationReason = m.moderationNotice?.reason,
                        selection = selectionState.value,
                    )
                }
            }
        }
        // The footer is added last, and only while hasMoreState is true.
        if (hasMoreState.value) {
            lazyColumn.item("__load_more") { LoadMoreFooter() }
        }
    }
}
