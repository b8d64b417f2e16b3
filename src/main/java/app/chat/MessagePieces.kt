package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.chat.ui.MessageFooter
import app.chat2.ChatComponents
import app.data.model.AttachmentMetaDto
import app.data.model.MediaKind
import app.data.model.MessageDto
import app.data.model.MessageVisibility
import app.data.model.ViewOnceContentDto
import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest
import app.theme.LocalAppColors
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.CachePolicy
import app.ui.lambdas.IconProvider
import app.util.AppButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The pieces the first commit's message renderers (MessageMediaContent, AuthScreenContent,
 * ChatBubbleComposable, ComposeLambda) call, written from those callers and joined to the build's.
 */

/** The conversation's spend prompt, for the rows that ask for tokens (the screen provides it). */
val LocalSpendPrompt = staticCompositionLocalOf { AccountState() }

/** The chat's icons: the app's own icon set (IconProvider's named icons). */
object ChatIcons {
    private fun icon(label: Int): Lazy<ImageVector> = lazy { IconProvider(label)() as ImageVector }
    val primaryAction = icon(5) // paperclip: attach
    val secondaryAction = icon(8) // smiley: emojis
    val tertiaryAction = icon(9) // sticker
    val shareInfo = icon(10) // unlock: share an information
    val cancelRecording = icon(6) // trash
    val send = icon(13)
    val mic = icon(16)
    val play = icon(17)
    val pause = icon(18)
    val add = icon(20)
}

// A message's fields under the renderers' names.
val MessageDto.contentType: MediaKind get() = kind
val MessageDto.text: String get() = body
val MessageDto.mediaUrl: String? get() = attachmentUrl
val MessageDto.media: AttachmentMetaDto? get() = attachment
val MessageDto.sender: String get() = authorProfileId
val MessageDto.hasLabel: Boolean get() = body.isNotBlank()
val MessageDto.isUnderReview: Boolean get() = screening
/** The time the footer shows (its second argument). */
val MessageDto.price: Double get() = sentAt
val ViewOnceContentDto.contentType: MediaKind get() = kind
val ViewOnceContentDto.text: String get() = body
val ViewOnceContentDto.mediaUrl: String? get() = attachmentUrl
val ViewOnceContentDto.media: AttachmentMetaDto? get() = attachment
val ViewOnceContentDto.sender: String get() = ""

/** A media to draw: its kind, caption, address, file details, author, message and cache rule. */
data class MediaPreview(
    val contentType: MediaKind,
    val text: String,
    val mediaUrl: String?,
    val media: AttachmentMetaDto?,
    val sender: String,
    val messageId: String?,
    val cachePolicy: CachePolicy,
)

/** An opened view-once message, as the attachment notice reads it. */
typealias ViewOnceOutcome = Revealed

/** What a bubble holds; the notice bubble takes text. */
sealed interface BubbleContent
data class TextBubble(val text: String) : BubbleContent

/** The footer under an attachment: its time. */
@Composable
fun AttachmentTimestamp(outgoing: Boolean, time: Double) = MessageFooter(outgoing, time)

@Composable
fun ChatActionButton(label: String, onClick: () -> Unit, enabled: Boolean, variant: ButtonVariant, size: ButtonSize) =
    AppButton(label, onClick, enabled = enabled, variant = variant, size = size)

/** Under a media: how the message may be seen, when not as usual. */
@Composable
fun VisibilityBadge(visibility: MessageVisibility, onBubble: Boolean) {
    val label = when (visibility) {
        MessageVisibility.VIEW_ONCE -> "Vue unique"
        MessageVisibility.EPHEMERAL_24H -> "Éphémère (24 h)"
        else -> return
    }
    Text(
        label, Modifier.padding(top = 2.dp),
        color = if (onBubble) MaterialTheme.colorScheme.onPrimary else LocalAppColors.current.textSecondary,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** The media card's notice and footer, under the names MessageMediaContent uses. */
object Modifiers {
    @Composable
    fun VisibilityNotice(visibility: MessageVisibility, onBubble: Boolean) = VisibilityBadge(visibility, onBubble)

    /** The time of the message; while its action runs, that it is under way. */
    @Composable
    fun DeliveryStatus(isPending: Boolean, sentAt: Double) = MessageFooter(false, sentAt, if (isPending) "…" else null)
}

/**
 * A media that is not shown yet: its kind and length, what it is, the action that shows it (a
 * received message shows it when [showActionOnReceived]), and a line under it. The action goes
 * through [onBeforeAction] first (the spend prompt).
 */
@Composable
fun ChatComponents.FeatureCard(
    icon: MediaKind,
    durationSec: Double?,
    title: String,
    actionLabel: String,
    isReceived: Boolean,
    footerText: String?,
    showActionOnReceived: Boolean,
    onAction: () -> Unit,
    onBeforeAction: (() -> Unit) -> Unit,
) {
    androidx.compose.material3.Surface(shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.surfaceVariant) {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            val mark = when (icon) {
                MediaKind.VIDEO -> "\uD83C\uDFAC"
                MediaKind.VOICE -> "\uD83C\uDFA4"
                else -> "\uD83D\uDD12"
            }
            Text("$mark $title" + (durationSec?.let { " · " + app.media.clock(it) } ?: ""), style = MaterialTheme.typography.bodyMedium)
            if (!isReceived || showActionOnReceived) {
                AppButton(actionLabel, { onBeforeAction(onAction) }, size = ButtonSize.SM)
            }
            if (footerText != null) {
                Text(footerText, color = LocalAppColors.current.danger, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Kind 0: the media is shown once the spend prompt agrees to one token. */
class ShowMediaClickLambda(private val scope: CoroutineScope, private val prompt: AccountState, private val kind: Int) : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        scope.launch {
            if (prompt.spend(TokenSpendRequest("Afficher ce média", 1))) action()
        }
    }
}

/** Kind 2: "Obtenir des tokens" opens the token sheet to buy some. */
class AuthScreenAction(private val scope: CoroutineScope, private val prompt: AccountState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        scope.launch { prompt.spend(TokenSpendRequest("Recharger", 1, purchaseOnly = true)) }
    }
}

/** The options' chevron (the icon set's chevron down). */
val OptionsChevronIcon: ImageVector get() = app.ui.PasswordIcons.lazyIcon08.value as ImageVector

/** A banner with its title and message, of [type]. */
@Composable
fun StatusBanner(title: String?, message: String, type: app.ui.BannerStyle) = app.ui.Banner(title, null, message, type)

/** A download's progress, from 0 to 1. */
@Composable
fun DownloadProgressBar(progress: Float) =
    androidx.compose.material3.LinearProgressIndicator({ progress }, Modifier.fillMaxWidth())

/** The labels of the menu MenuItemsContent draws: rename, change the colour, reset. */
object FilterSettings {
    val renameLabel: @Composable () -> Unit = { Text("Renommer") }
    val colorLabel: @Composable () -> Unit = { Text("Changer la couleur") }
    val resetLabel: @Composable () -> Unit = { Text("Réinitialiser") }
}
