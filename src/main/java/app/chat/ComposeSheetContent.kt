/*
 * Builds the send sheet for one draft attachment, with the caption and toggle values held in
 * MutableState objects owned by the caller. Reading them subscribes this content to changes, and
 * the handlers write back into them. currentValueText is the sending flag: while it is true it
 * disables the inputs and Cancel, puts Send in its loading state, and shows upload progress for
 * media. Send calls matchedList with the caption and onSends. On error a banner appears, and it
 * carries TokenButtonContent when needsUpload is true. AttachmentPreview turns the draft into a
 * one-line label.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.model.MediaKind
import app.data.model.MessageVisibility
import app.data.model.ThreadMediaStatus
import app.fiche.UploadProgress
import app.ui.components.Toggles.ToggleRow
import app.util3.AppUtils.Companion.FormTextField as TextInputField
import app.theme.LocalAppColors
import app.ralretor.AccountState as TokenSource
import app.ui.BannerStyle
import app.ui.ButtonStyle
import app.util.ActionButton
import app.ui.Banner
import kotlinx.coroutines.CoroutineScope

/** The composer's draft: a picked or recorded file ([Media]) or a position ([Coordinates]). */
typealias ChatAttachment = ChatEventMarker

// Content of the send sheet: title, attachment preview, token block notice, optional error banner,
// caption field, ephemeral/view-once toggles, send progress, and Cancel/Send buttons.
class ComposeSheetContent(
    private val title: String,
    private val attachment: ChatAttachment,
    private val showAlert: ThreadMediaStatus?,
    private val showError: String?,
    private val needsUpload: Boolean,
    private val currentValueText: Boolean,
    private val showEphemeralToggle: Boolean,
    private val showViewOnceToggle: Boolean,
    private val scope: Float,
    private val onAlertClear: CoroutineScope,
    private val softLabel: TokenSource,
    private val onCommitted: suspend () -> String?,
    private val caption: MutableState<String>,
    private val ephemeral: MutableState<Boolean>,
    private val viewOnce: MutableState<Boolean>,
    private val actionLabel: () -> Unit,
    private val matchedList: Function2<String, MessageVisibility, Unit>,
    private val onSends: MessageVisibility,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
            // The column scrolls, so the buttons stay reachable when the sheet is shorter than its
            // content.
            Column(
                Modifier.fillMaxWidth(1.0f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp).padding(bottom = 24.dp),
                Arrangement.spacedBy(14.dp),
            ) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            AttachmentPreview(attachment)
            // The block notice appears only for a media attachment with a non-null showAlert.
            // Nothing is shown when tokens are disabled.
            val isMedia = attachment is Media
            val status = showAlert
            if (isMedia && status != null) {
                // Worked case: blockSize 5 and blockCost 3 with startsNewBlock give the new-block
                // notice with −3 tokens and 5 médias. A remaining count of 1 without
                // startsNewBlock gives 1 média left.
                val blockMediaCount = status.blockSize.toInt()
                val consumed = status.blockCost.toInt()
                val total = status.remaining.toInt()
                val notice: String? = when {
                    // tokensEnabled is checked first, so it hides the notice even when
                    // startsNewBlock is true.
                    !status.tokensEnabled -> null
                    // Any cost of 1 or less prints the singular −1 token, and a remaining count of
                    // 0 or 1 prints the singular média.
                    status.startsNewBlock -> "Ce média démarre un nouveau bloc : ${
                        if (consumed > 1) "−$consumed tokens" else "−1 token"
                    } (${if (blockMediaCount > 1) "$blockMediaCount médias" else "1 média"})."
                    else -> "Il vous reste ${
                        if (total > 1) "$total médias" else "$total média"
                    } dans votre bloc."
                }
                if (notice != null) {
                    Text(notice, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
            val error = showError
            val sending = currentValueText
            if (error != null) {
                val bannerStyle = BannerStyle.ERROR
                var softOnClear: (@Composable () -> Unit)? = null
                // The banner gets an action slot only when needsUpload is true. That slot builds a
                // new TokenButtonContent from the sending flag, onAlertClear, softLabel, the
                // status and onCommitted, and invokes it at once.
                if (needsUpload) softOnClear = {
                    TokenButtonContent(
                        mediaParamsCount = sending,
                        sheetScope = onAlertClear,
                        onShowRalreTor = softLabel,
                        onClearError = status,
                        onUploadAsPhoto = onCommitted,
                    )()
                }
                Banner("Envoi impossible", null, error, bannerStyle, softOnClear)
            }
            val captionValue = caption.value
            val onValueChange = remember { { text: String -> caption.value = text } }

            // One flag gates the caption field, both toggles and Cancel, so none of them can
            // change the draft mid-send.
            val fieldsEnabled = !sending
            TextInputField(
                "Légende (facultatif)", captionValue, onValueChange, placeholder = "Ajouter une légende…",
                multiline = true, minLines = 1, maxLines = 3, enabled = fieldsEnabled,
            )
            HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.divider)
            // A hidden toggle still shows its row, disabled, with the unavailable hint instead of
            // the 24-hour one.
            val ephemeralHint = if (showEphemeralToggle) "Disparaît pour les membres après 24 heures." else "Indisponible pour un document."
            val ephemeralOn = ephemeral.value
            val ephemeralEnabled = !sending && showEphemeralToggle
            // Each toggle handler gets both states, swapped for the view-once row: turning one on
            // turns the other off. Like the caption updater, it is remembered without keys.
            val onEphemeralToggle = remember { { on: Boolean -> ephemeral.value = on; if (on) viewOnce.value = false } }
            ToggleRow(
                "Éphémère (24 h)",
                ephemeralHint,
                ephemeralOn,
                ephemeralEnabled,
                onEphemeralToggle,
            )
            val viewOnceHint = if (showViewOnceToggle) "Visible une seule fois par le destinataire." else "Indisponible pour ce type."
            val viewOnceOn = viewOnce.value
            val viewOnceEnabled = !sending && showViewOnceToggle
            // Turning a toggle off clears only its own state. For example, switching view-once on
            // while ephemeral is on leaves ephemeral false and viewOnce true.
            val onViewOnceToggle = remember { { on: Boolean -> viewOnce.value = on; if (on) ephemeral.value = false } }
            ToggleRow(
                "Vue unique",
                viewOnceHint,
                viewOnceOn,
                viewOnceEnabled,
                onViewOnceToggle,
            )
            // A position draft never shows upload progress. scope is handed to UploadProgress
            // together with its label.
            if (sending && isMedia) {
                UploadProgress(scope, "Envoi en cours")
            }
            // The buttons sit at the right end with 8 dp between them.
            Row(Modifier.fillMaxWidth(1.0f), Arrangement.spacedBy(8.dp, Alignment.End), Alignment.Top) {
            val ghostStyle = ButtonStyle.GHOST
            ActionButton("Annuler", actionLabel, null, false, ghostStyle, enabled = fieldsEnabled)
            val onSend = matchedList
            val visibility = onSends
            // The send handler is rebuilt when onSend or visibility changes. caption is not a key.
            val onSendClick = remember(onSend, visibility) { { onSend(caption.value, visibility) } }
            // The handler reads caption.value at click time, so the latest text is sent even
            // though the remembered lambda outlives caption edits.
            ActionButton("Envoyer", onSendClick, loading = sending)
            }
            }
    }
}

/** What the draft is, as the send sheet shows it above the caption. */
@Composable
internal fun AttachmentPreview(attachment: ChatAttachment) {
    // Coordinates use five decimals through String.format with the default locale, so 48.8566,
    // 2.3522 becomes 48.85660, 2.35220 where the decimal separator is a dot.
    val label = when (attachment) {
        is Coordinates -> "\uD83D\uDCCD Position %.5f, %.5f".format(attachment.latitude, attachment.longitude)
        is Media -> when (attachment.kind) {
            // IMAGE and PHOTO share one label. A null fileName falls back to a fixed word for each
            // kind, and VOICE never shows a file name.
            MediaKind.IMAGE, MediaKind.PHOTO -> "\uD83D\uDDBC " + (attachment.fileName ?: "Photo")
            MediaKind.VIDEO -> "\uD83C\uDFAC " + (attachment.fileName ?: "Vidéo")
            MediaKind.VOICE -> "\uD83C\uDFA4 Message vocal"
            else -> "\uD83D\uDCC4 " + (attachment.fileName ?: "Document")
        }
        else -> "Pièce jointe"
    }
    Text(label, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
}
