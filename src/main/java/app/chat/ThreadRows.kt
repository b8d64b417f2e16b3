package app.chat

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ui.AppealDialog
import app.chat.ui.ModerationNoticeCard
import app.chat.ui.QueuedMessageBubble
import app.chat.ui.ReportDialog
import app.chat.ui.collectAsMutableState
import app.convex.MessagingInsightsAccess
import app.data.model.MessageDto
import app.data.model.ModerationReason
import app.data.model.ModerationTarget
import app.data.model.ViewOnceContentDto
import app.ralretor.AccountState
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.UnreadSeparator
import app.util.AppButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/*
 * The pieces MessageListContent and MessageListItemContent call, written from those callers:
 * the list's rows and their keys, the unread snapshot, the receipts hint, the waiting messages, the
 * load-more footer, and MessageBubble, which draws one message through MessageListItemContent.
 */

/** The member's gender and the composer's draft, under the names the message list uses. */
typealias Gender = app.data.model.Gender
typealias InputValue = String

/** Where the unread messages of this visit start: the oldest unread message, and how many there are. */
data class UnreadSnapshot(val anchorId: String, val unreadCount: Int)

/** A row of the thread's list: a message, or the unread marker after the oldest unread one. */
sealed interface ThreadRow { val key: Any }

data class MessageRow(val message: MessageDto) : ThreadRow { override val key: Any get() = message.id }

data class UnreadMarkerRow(val unreadCount: Int) : ThreadRow { override val key: Any get() = "__unread" }

/** How a message row is drawn: a bubble, or what is left of a masked message. */
enum class MessageContentType { BUBBLE, TOMBSTONE }

object ThreadRows {
    /** Notices of these reasons draw nothing. */
    val ignoredReasons: Set<ModerationReason> = setOf(ModerationReason.UNKNOWN)
}

// The message's names in the list: its id, its author, and whether moderation masked it.
val MessageDto.messageId: String get() = id
val MessageDto.senderId: String get() = authorProfileId
val MessageDto.forDeletion: Boolean get() = masked
val MessageState.item: MessageDto get() = (this as Message).message
val MessageState.messageId: String get() = item.id
// A notice groups the messages it was given for by the message it is about.
val app.data.model.ModerationNoticeDto.groupKey: String? get() = messageId
// The notice as its card shows it: its text, whether it tells of an accepted appeal, whether it
// is open to one, and the message it is about.
val app.data.model.ModerationNoticeDto.shown: ModerationNotice
    get() = (reason == ModerationReason.APPEAL_ACCEPTED).let { accepted ->
        ModerationNotice(if (accepted) "Contestation acceptée par la modération." else "Avertissement de la modération.", accepted, appealable, messageId)
    }

/** The outbox's messages of this thread, as the list's message states. */
fun List<QueuedMessage>.asMessageStates(): List<MessageState> =
    map { Message(MessageDto(id = it.localId, body = it.body.orEmpty(), isMine = true)) }

/** A message still in the outbox: it waits for the network. */
@Composable
fun MessageStateRow(state: MessageState) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) { QueuedMessageBubble(state.item.body) }
}

/** Under my last message: the offer to unlock read receipts for all conversations (C9). */
@Composable
fun ReadReceiptHint(
    scope: CoroutineScope,
    repo: AccountState,
    receiptStatusState: State<MessagingInsightsAccess>,
    viewModel: ThreadViewModel,
    sessionState: MutableState<UnreadSnapshot?>,
) {
    val unlocking by viewModel.isUnblocking.collectAsState()
    Row(Modifier.fillMaxWidth(), Arrangement.End) {
        AppButton(
            withTokenCount(receiptStatusState.value.readReceipts.price.toInt(), "Accusés de lecture"),
            { scope.launch { UnlockReadReceiptsAction(repo, viewModel, receiptStatusState)() } },
            variant = ButtonVariant.OUTLINE, size = ButtonSize.SM, loading = unlocking,
        )
    }
}

@Composable
fun UnreadMarker(count: Int) = UnreadSeparator(count)

/** Older messages are loading (the list asks for them when its top is reached). */
@Composable
fun LoadMoreFooter() = ComposeLambda.Slot6()

/**
 * One message of the list: its row through MessageListItemContent, a received one reported by a
 * long press, and the first moderation notice of its group with the appeal. MessageListItemContent
 * reads the row's states by the message's author; they are built here for this one message.
 */
@Composable
fun LazyItemScope.MessageBubble(
    message: MessageDto,
    isMine: Boolean,
    userId: String,
    senderName: String,
    senderGender: Gender,
    draftMatchId: String,
    draftState: MutableState<InputValue>,
    isDeleted: Boolean,
    noticeKeys: Set<String>,
    typingPeerIds: Set<String>,
    error: String?,
    hasAttachment: Boolean,
    anyReadReceipt: Boolean,
    receiptPaging: Boolean,
    loadingMore: Boolean,
    atBottom: Boolean,
    peerMuted: Boolean,
    pinnedIds: Set<String>,
    failedSendMessageId: Map<String, String>,
    viewModel: ThreadViewModel,
    moderationReason: ModerationReason?,
    selection: MessageDto?,
) {
    val author = message.authorProfileId
    val opened by viewModel.loadedMessages.collectAsState()
    val openErrors by viewModel.messageErrors.collectAsState()
    val opening by viewModel.currentMessageKey.collectAsState()
    val unlocking by viewModel.unlocking.collectAsState()
    val exhausted by viewModel.exhaustedIds.collectAsState()
    val info by viewModel.threadInfo.collectAsState()
    val appeals by viewModel.appealStates.collectAsState()
    val other = info?.counterpart?.publicAlias.orEmpty()
    val content = opened[message.id]
    val rowError = openErrors[message.id] ?: failedSendMessageId[message.id]
    val item = MessageListItemContent(
        listOf(Message(message)), viewModel, draftMatchId, userId, senderName, senderGender,
        remember { mutableStateOf(emptyMap()) }, emptySet(), viewModel.messageErrors.collectAsMutableState(),
        mutableStateOf(if (content != null) mapOf(author to content) else emptyMap()),
        mutableStateOf(userId),
        mutableStateOf(mapOf(author to if (isMine) senderName else other)),
        mutableStateOf(viewModel.mediaStatus.collectAsState().value),
        mutableStateOf(if (opening == message.id || unlocking == message.id) author else NO_AUTHOR),
        mutableStateOf(if (rowError != null) mapOf(author to rowError) else emptyMap()),
        mutableStateOf(if (message.id in exhausted) setOf(author) else emptySet()),
        remember { mutableStateOf(false) }, draftState,
        mutableStateOf(appeals),
    )
    var reporting by remember { mutableStateOf(false) }
    var appealing by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (isMine) Alignment.End else Alignment.Start) {
        Box(if (isMine) Modifier else Modifier.combinedClickable(onLongClick = { reporting = true }, onClick = {})) {
            item(this@MessageBubble, 0)
        }
        val notice = message.moderationNotice
        if (notice != null && moderationReason != null && notice.groupKey in noticeKeys) {
            ModerationNoticeCard(notice.shown, appeals[notice.messageId]) { appealing = true }
        }
        if (notice != null && appealing) AppealDialog(viewModel, notice.messageId ?: message.id) { appealing = false }
    }
    if (reporting) ReportDialog(viewModel, message.id) { reporting = false }
}

/** An id no message's author has. */
const val NO_AUTHOR = "\u0000"

/** The member's own profile as the profile repository has it (cached first); null without one. */
suspend fun app.convex.ProfileRepository?.currentProfile(): app.data.model.SelfProfileDto? =
    this?.mineFlow()?.firstOrNull()?.getOrNull()
