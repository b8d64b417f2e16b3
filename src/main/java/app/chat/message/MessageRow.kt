package app.chat.message

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.chat.EmojiData
import app.chat.EmojiMessageContent
import app.chat.Gender
import app.chat.PlayerDisposable
import app.chat.PlayerLambda
import app.chat.PlayerListener
import app.chat.StickerCatalog
import app.chat.StickerMessageContent
import app.chat.TextMessageContent
import app.chat.ViewOnceMessageContent
import app.chat.ViewOncePendingContent
import app.chat.VoiceVerificationBanner
import app.chat.pollPlaybackPosition
import app.chat.ui.MessageFooter
import app.data.model.MediaKind
import app.data.model.MessageDto
import app.data.model.MessageVisibility
import app.data.model.ModerationTarget
import app.data.model.ViewOnceContentDto
import app.pdf.showMessageDialog
import app.theme.LocalAppColors
import app.ui.ButtonSize
import app.ui.RemoteImage
import app.util.AppButton

/**
 * One message of the thread, written from its caller (MessageListItemContent), by what it
 * carries: [viewOnceContent] once a view-once message is opened, one's own view-once message not
 * opened yet, a voice clip under screening, a received view-once message ([onSendCredits] opens
 * it), a media locked until paid with tokens ([onRedeem] unlocks it), then photos, voice clips,
 * documents, videos, positions, stickers, emojis and texts. [isActiveUser] puts it on my side,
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
    when {
        content != null -> MessageBody(
            outgoing, message.copy(kind = content.kind, body = content.body, attachmentUrl = content.attachmentUrl, attachment = content.attachment, location = content.location),
            receipt(message)
        )
        // One's own view-once message before it is opened; a voice clip under screening.
        outgoing && message.visibility == MessageVisibility.VIEW_ONCE && !message.read -> ViewOncePendingContent(outgoing, message, receipt(message) ?: "Envoyé")
        message.screening && message.kind == MediaKind.VOICE -> VoiceVerificationBanner(outgoing, message)
        message.viewOnceAvailable && !outgoing -> ViewOnceMessageContent(isLastSender, onSendCredits, label, outgoing, message)()
        message.mediaLocked -> {
            Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.widthIn(max = 300.dp)) {
                Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("\uD83D\uDD12 Média verrouillé", style = MaterialTheme.typography.bodyMedium)
                    AppButton("Débloquer", onRedeem, size = ButtonSize.SM, loading = isLastSender, enabled = !isLastSender)
                    if (label != null) {
                        Text(label, color = LocalAppColors.current.danger, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            MessageFooter(outgoing, message.sentAt, null)
        }
        else -> MessageBody(outgoing, message, receipt(message))
    }
}

@Composable
private fun MessageBody(outgoing: Boolean, message: MessageDto, receipt: String?) {
    val kind = message.kind
    val body = message.body
    val url = message.attachmentUrl
    val attachment = message.attachment
    val location = message.location
    // A sticker message carries the sticker's id as its body; it is drawn without a bubble.
    val context = LocalContext.current
    val sticker = remember(kind, body) {
        if (kind == MediaKind.UNKNOWN) StickerCatalog.loadStickers(context).firstOrNull { it.id == body } else null
    }
    when {
        location != null -> Bubble(outgoing, "\uD83D\uDCCD " + (location.label ?: "%.5f, %.5f".format(location.lat, location.lng)))
        url != null && (kind == MediaKind.IMAGE || kind == MediaKind.PHOTO) ->
            RemoteImage(url, body.ifBlank { "Photo" }, Modifier.widthIn(max = 240.dp).heightIn(max = 320.dp).clip(RoundedCornerShape(16.dp)), ContentScale.Crop, errorText = "Photo indisponible")
        url != null && kind == MediaKind.VOICE -> VoiceMessage(outgoing, url, attachment?.durationSec ?: 0.0)
        url != null && kind == MediaKind.DOCUMENT -> {
            // The document opens in the app's viewer (PDF pages or an image).
            var viewing by remember(url) { mutableStateOf(false) }
            if (viewing) showMessageDialog(url, attachment?.mime, { viewing = false })
            Bubble(outgoing, "\uD83D\uDCC4 " + (attachment?.fileName ?: "Document"), Modifier.clickable { viewing = true })
        }
        url != null && kind == MediaKind.VIDEO -> VideoMessage(url)
        // The first commit's renderers draw stickers, single emojis and text with their footers.
        sticker != null -> { StickerMessageContent(outgoing, message, receipt.orEmpty()); return }
        kind == MediaKind.TEXT && EmojiData.isSingleEmoji(body) -> { EmojiMessageContent(outgoing, message, receipt.orEmpty()); return }
        else -> { TextMessageContent(outgoing, message, receipt.orEmpty()); return }
    }
    if (kind != MediaKind.TEXT && body.isNotBlank() && url != null) {
        Text(body, Modifier.padding(top = 2.dp), style = MaterialTheme.typography.bodySmall)
    }
    MessageFooter(outgoing, message.sentAt, receipt)
}

/** The read or delivered mark of one's own message, as the thread gives it. */
private fun receipt(message: MessageDto): String? = when {
    !message.isMine -> null
    message.read -> "Lu"
    message.delivered -> "Distribué"
    else -> null
}

@Composable
private fun Bubble(outgoing: Boolean, text: String, modifier: Modifier = Modifier) {
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (outgoing) MaterialTheme.colorScheme.primary else LocalAppColors.current.bubbleBackground,
        contentColor = if (outgoing) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
        border = if (outgoing) null else BorderStroke(1.dp, LocalAppColors.current.bubbleBorder),
        modifier = modifier.widthIn(max = 300.dp)
    ) {
        Text(text, Modifier.padding(horizontal = 12.dp, vertical = 8.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/** A voice clip: play/pause, its position and length, played through ExoPlayer as PlayerListener follows it. */
@Composable
private fun VoiceMessage(outgoing: Boolean, url: String, seconds: Double) {
    val context = LocalContext.current
    val player = remember(url) { ExoPlayer.Builder(context).build() }
    val ready = remember(url) { mutableStateOf(false) }
    val duration = remember(url) { mutableDoubleStateOf(seconds) }
    val playing = remember(url) { mutableStateOf(false) }
    val position = remember(url) { mutableDoubleStateOf(0.0) }
    val failed = remember(url) { mutableStateOf(false) }
    DisposableEffect(player) {
        player.addListener(PlayerListener(player, ready, duration, playing, position, url, failed))
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        PlayerDisposable(player, 0)
    }
    LaunchedEffect(playing.value) {
        if (playing.value) pollPlaybackPosition(player, playing, position)
    }
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (outgoing) MaterialTheme.colorScheme.primary else LocalAppColors.current.bubbleBackground,
        contentColor = if (outgoing) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
    ) {
        Row(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            IconButton(
                onClick = {
                    if (playing.value) player.pause() else player.play()
                    playing.value = !playing.value
                },
                enabled = !failed.value
            ) {
                Icon(if (playing.value) pauseIcon else Icons.Filled.PlayArrow, contentDescription = if (playing.value) "Pause" else "Écouter")
            }
            Text(
                if (failed.value) "Lecture impossible" else "${clock(position.doubleValue)} / ${clock(duration.doubleValue)}",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/** A video, in the player's own view with its controls (PlayerLambda 1); the player goes with the message (PlayerLambda 0). */
@Composable
private fun VideoMessage(url: String) {
    val context = LocalContext.current
    val player = remember(url) { ExoPlayer.Builder(context).build().apply { setMediaItem(MediaItem.fromUri(url)); prepare() } }
    DisposableEffect(player) { PlayerLambda(player, 0)(this) as DisposableEffectResult }
    AndroidView(
        { PlayerLambda(player, 1)(it) as View },
        Modifier.widthIn(max = 260.dp).aspectRatio(16f / 9f).clip(RoundedCornerShape(16.dp))
    )
}

// The material core set has no pause icon: its two bars.
private val pauseIcon: ImageVector by lazy {
    materialIcon(name = "Filled.Pause") {
        materialPath {
            moveTo(6.0f, 19.0f); horizontalLineToRelative(4.0f); verticalLineTo(5.0f); horizontalLineTo(6.0f); verticalLineToRelative(14.0f); close()
            moveTo(14.0f, 5.0f); verticalLineToRelative(14.0f); horizontalLineToRelative(4.0f); verticalLineTo(5.0f); horizontalLineToRelative(-4.0f); close()
        }
    }
}

internal fun clock(seconds: Double): String {
    val s = seconds.toInt().coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}
