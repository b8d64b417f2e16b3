package app.chat.message

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.chat.AuthScreenContent
import app.chat.ChatBubbleComposable
import app.chat.EmojiData
import app.chat.EmojiMessageContent
import app.chat.Gender
import app.chat.LocalSpendPrompt
import app.chat.MessageMediaContent
import app.chat.Revealed
import app.chat.StickerCatalog
import app.chat.StickerMessageContent
import app.chat.TextBubble
import app.chat.TextMessageContent
import app.chat.ViewOnceMessageContent
import app.chat.ViewOncePendingContent
import app.chat.VoiceVerificationBanner
import app.chat.forDeletion
import app.chat.ui.MessageFooter
import app.data.model.MediaKind
import app.data.model.MessageDto
import app.data.model.MessageVisibility
import app.data.model.ModerationTarget
import app.data.model.ViewOnceContentDto
import app.media.Bubble

/**
 * One message of the thread, written from its caller (MessageListItemContent), by what it
 * carries: [viewOnceContent] once a view-once message is opened, one's own view-once message not
 * opened yet, a voice clip under screening, a received view-once message ([onSendCredits] opens
 * it), a media locked until paid with tokens ([onRedeem] unlocks it), then photos, voice clips,
 * documents, videos (AuthScreenContent's media card), positions, stickers, emojis and texts. [isActiveUser] puts it on my side,
 * [isLastSender] says its opening or unlock runs, [label] is that action's error.
 */
@Composable
fun MessageRow(
    msg: MessageDto,
    viewOnceContent: ViewOnceContentDto?,
    isActiveUser: Boolean,
    name: String?,
    onRedeem: () -> Unit,
    chatId: String,
    currentUserId: String,
    price: Int,
    isLastSender: Boolean,
    label: String?,
    isBlocked: Boolean,
    onSendCredits: () -> Unit,
    currentUserName: String,
    config: Gender,
    onAppendText: (Map<String, ViewOnceContentDto>) -> Unit,
    draft: String,
    isMuted: Boolean,
    target: ModerationTarget?,
    onInsertText: (Map<String, String>) -> Unit,
) {
    val outgoing = isActiveUser
    val message = msg
    val content = viewOnceContent
    val scope = rememberCoroutineScope()
    val prompt = LocalSpendPrompt.current
    when {
        // An opened view-once media, with the notice that it can't be opened again.
        content != null && content.attachmentUrl != null -> AuthScreenContent(Revealed(content), outgoing, message, receipt(message).orEmpty())()
        content != null -> MessageBody(
            outgoing, message.copy(kind = content.kind, body = content.body, attachmentUrl = content.attachmentUrl, attachment = content.attachment, location = content.location),
            receipt(message)
        )
        // One's own view-once message before it is opened; a voice clip under screening.
        outgoing && message.visibility == MessageVisibility.VIEW_ONCE && !message.read -> ViewOncePendingContent(outgoing, message, receipt(message) ?: "Envoyé")
        message.screening && message.kind == MediaKind.VOICE -> VoiceVerificationBanner(outgoing, message)
        message.viewOnceAvailable && !outgoing -> ViewOnceMessageContent(isLastSender, onSendCredits, label, outgoing, message)()
        // A media locked until paid (a token when the next media starts a block); with no tokens
        // left, the way to get some.
        message.mediaLocked -> {
            MessageMediaContent(message, name, if (price > 0) 0 else 1, !outgoing, label, true, onRedeem, scope, prompt, isLastSender)
            if (isBlocked) AuthScreenContent(scope, prompt, false, {})()
        }
        // What moderation left of a masked message.
        message.forDeletion -> ChatBubbleComposable(TextBubble(message.body), outgoing, message)()
        else -> MessageBody(outgoing, message, receipt(message))
    }
}

@Composable
private fun MessageBody(outgoing: Boolean, message: MessageDto, receipt: String?) {
    val kind = message.kind
    val body = message.body
    val location = message.location
    // A sticker message carries the sticker's id as its body; it is drawn without a bubble.
    val context = LocalContext.current
    val sticker = remember(kind, body) {
        if (kind == MediaKind.UNKNOWN) StickerCatalog.loadStickers(context).firstOrNull { it.id == body } else null
    }
    when {
        location != null -> {
            Bubble(outgoing, "\uD83D\uDCCD " + (location.label ?: "%.5f, %.5f".format(location.lat, location.lng)))
            MessageFooter(outgoing, message.sentAt, receipt)
        }
        // A media message: its card with the caption, visibility and footer (AuthScreenContent 0).
        message.attachmentUrl != null -> AuthScreenContent(outgoing, message, message.body, receipt.orEmpty(), 0)()
        // The first commit's renderers draw stickers, single emojis and text with their footers.
        sticker != null -> StickerMessageContent(outgoing, message, receipt.orEmpty())
        kind == MediaKind.TEXT && EmojiData.isSingleEmoji(body) -> EmojiMessageContent(outgoing, message, receipt.orEmpty())
        else -> TextMessageContent(outgoing, message, receipt.orEmpty())
    }
}

/** The read or delivered mark of one's own message, as the thread gives it. */
private fun receipt(message: MessageDto): String? = when {
    !message.isMine -> null
    message.read -> "Lu"
    message.delivered -> "Distribué"
    else -> null
}
