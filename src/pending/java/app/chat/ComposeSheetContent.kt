package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.actions.CaptionUpdater
import app.components.rememberSheetScrollState
import app.components.withVerticalScroll
import app.compose.ComposeHelpers
import app.data.model.MessageVisibility
import app.data.model.ThreadMediaStatus
import app.forms.AttachmentPreview
import app.forms.ToggleRow
import app.subscription.CaptureActionHandler
import app.inputs.TextInputField
import app.media.UploadProgress
import app.theme.LocalAppColors
import app.ralretor.TokenSource
import app.ui.BannerStyle
import app.ui.ButtonStyle
import app.util.ActionButton
import app.widgets.Banner
import kotlinx.coroutines.CoroutineScope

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
    private val onCommitted: (Boolean) -> Unit,
    private val caption: MutableState<String>,
    private val ephemeral: MutableState<Boolean>,
    private val viewOnce: MutableState<Boolean>,
    private val actionLabel: () -> Unit,
    private val matchedList: Function2<CoroutineScope, MessageVisibility, Unit>,
    private val onSends: MessageVisibility,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The body is skipped only when bits 0x11 equal 0x10 and the composer is skipping.
     */
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) != 0x10 || !composer.skipping) {
            val companion = Modifier
            // The column fills the width, scrolls vertically and has 20 dp side padding. The 24 dp
            // bottom padding is applied last.
            val sheetModifier = C.c_2.m(
                withVerticalScroll(companion.fillMaxWidth(1.0f), rememberSheetScrollState(composer), true)
                    .padding(horizontal = 20.dp)
            ).padding(bottom = 24.dp)
            val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(14.dp), Alignment.Start, composer, 6)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = materializeModifier(composer, sheetModifier)
            val factory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater.set(composer, setMeasurePolicy, columnPolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set(composer, setLocals, columnLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                ComposeHelpers.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater.set(composer, setModifier, columnModifier)
            val typography = LocalTypography
            val titleStyle = composer.consume(typography).titleMedium
            val titleColor = composer.consume(LocalColorScheme).onSurface
            Text(
                title, null, titleColor, 0L, null,
                null, 0L, null, null, 0L, 0, false, 0, 0,
                titleStyle, composer, 0, 0, 65530,
            )
            AttachmentPreview(attachment, composer, 0)
            composer.startReplaceableGroup(-1181703014)
            // The block notice appears only for a PaymentProofStatusSerializer attachment with a
            // non-null showAlert. Nothing is shown when tokens are disabled.
            val isMedia = attachment is PaymentProofStatusSerializer
            val status = showAlert
            if (isMedia && status != null) {
                val blockMediaCount = status.blockSize.toInt()
                val consumed = status.blockCost.toInt()
                val total = status.remaining.toInt()
                // With startsNewBlock, blockCost 2 and blockSize 5, the text is "Ce média démarre
                // un nouveau bloc : −2 tokens (5 médias).". Without it, remaining 3 gives "Il vous
                // reste 3 médias dans votre bloc.", while 0 or 1 use the singular "média".
                val notice: String? = when {
                    !status.tokensEnabled -> null
                    status.startsNewBlock -> "Ce média démarre un nouveau bloc : ${
                        if (consumed > 1) "−$consumed tokens" else "−1 token"
                    } (${if (blockMediaCount > 1) "$blockMediaCount médias" else "1 média"})."
                    else -> "Il vous reste ${
                        if (total > 1) "$total médias" else "$total média"
                    } dans votre bloc."
                }
                if (notice != null) {
                    val bodySmall = composer.consume(typography).bodySmall
                    composer.startReplaceableGroup(-1052559168)
                    val noticeColors = composer.consume(LocalAppColors)
                    composer.endReplaceableGroup()
                    Text(
                        notice, null, noticeColors.textSecondary, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0,
                        bodySmall, composer, 0, 0, 65530,
                    )
                }
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1181678038)
            val error = showError
            val sending = currentValueText
            // The error banner appears only when showError is non-null. Its token action is built
            // only when needsUpload is true; otherwise the banner gets no action content.
            if (error != null) {
                val bannerStyle = BannerStyle.ERROR
                composer.startReplaceableGroup(-1181671654)
                var softOnClear: ComposableLambda? = null
                // status is showAlert as is, even when the attachment is not media.
                if (needsUpload) softOnClear = rememberComposableLambda(
                    1448071337,
                    TokenButtonContent(
                        mediaParamsCount = sending,
                        sheetScope = onAlertClear,
                        onShowRalreTor = softLabel,
                        onClearError = status,
                        onUploadAsPhoto = onCommitted,
                    ),
                    composer,
                )
                composer.endReplaceableGroup()
                Banner(
                    "Envoi impossible",
                    null,
                    error,
                    bannerStyle,
                    softOnClear,
                    composer, 3078, 0x2,
                )
            }
            composer.endReplaceableGroup()
            val captionValue = caption.value
            composer.startReplaceableGroup(5004770)
            var rememberedCaption = composer.rememberedValue()
            // This has no keys, so it is created on first composition and reused afterwards. It
            // keeps the caption state it captured then.
            if (rememberedCaption === Composer.Empty) {
                rememberedCaption = CaptionUpdater(caption, 0x6)
                composer.updateRememberedValue(rememberedCaption)
            }
            val onValueChange = rememberedCaption as (String) -> Unit
            composer.endReplaceableGroup()

            // While sending, the caption field, the toggles and Cancel are disabled.
            val fieldsEnabled = !sending
            TextInputField(
                "Légende (facultatif)",
                captionValue,
                onValueChange,
                null,
                null,
                null,
                "Ajouter une légende…",
                false,
                true,
                0x2,
                3,
                0x0,
                0,
                null,
                fieldsEnabled,
                composer,
                907542918, 0x6, 0x38b8,
            )
            composer.startReplaceableGroup(-1052559168)
            val dividerColors = composer.consume(LocalAppColors)
            composer.endReplaceableGroup()
            R.B1_2.c(null, 1f, dividerColors.divider, composer, 0x30)
            // A toggle is disabled while sending or when its show flag is false. In that case the
            // hint says it is unavailable.
            val ephemeralHint = if (showEphemeralToggle) "Disparaît pour les membres après 24 heures." else "Indisponible pour un document."
            val ephemeralOn = ephemeral.value
            val ephemeralEnabled = !sending && showEphemeralToggle
            composer.startReplaceableGroup(-1633490746)
            var onEphemeralChange = composer.rememberedValue()
            if (onEphemeralChange === Composer.Empty) {
                // Each toggle handler gets both states, swapped for the view-once row. Like the
                // caption updater, it is remembered without keys.
                onEphemeralChange = ToggleAction(ephemeral, viewOnce, 0x0)
                composer.updateRememberedValue(onEphemeralChange)
            }
            val onEphemeralToggle = onEphemeralChange as (Boolean) -> Unit
            composer.endReplaceableGroup()
            ToggleRow(
                "Éphémère (24 h)",
                ephemeralHint,
                ephemeralOn,
                ephemeralEnabled,
                onEphemeralToggle,
                composer, 0x6006,
            )
            val viewOnceHint = if (showViewOnceToggle) "Visible une seule fois par le destinataire." else "Indisponible pour ce type."
            val viewOnceOn = viewOnce.value
            val viewOnceEnabled = !sending && showViewOnceToggle
            composer.startReplaceableGroup(-1633490746)
            var onViewOnceChange = composer.rememberedValue()
            if (onViewOnceChange === Composer.Empty) {
                onViewOnceChange = ToggleAction(viewOnce, ephemeral, 0x1)
                composer.updateRememberedValue(onViewOnceChange)
            }
            val onViewOnceToggle = onViewOnceChange as (Boolean) -> Unit
            composer.endReplaceableGroup()
            ToggleRow(
                "Vue unique",
                viewOnceHint,
                viewOnceOn,
                viewOnceEnabled,
                onViewOnceToggle,
                composer, 0x6006,
            )
            composer.startReplaceableGroup(-1181559523)
            // Upload progress is shown only for media attachments while sending, with scope as the
            // value.
            if (sending && isMedia) {
                UploadProgress(
                    scope,
                    null,
                    "Envoi en cours",
                    composer, 0x180,
                )
            }
            composer.endReplaceableGroup()
            val rowModifier = companion.fillMaxWidth(1.0f)
            // The Cancel and Send buttons are aligned to the end, with 8 dp between them.
            val rowPolicy = rowMeasurePolicy(
                Arrangement.spacedBy(8.dp, Alignment.End),
                Alignment.Top, composer, 0x6,
            )
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = materializeModifier(composer, rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, setMeasurePolicy, rowPolicy)
            Updater.set(composer, setLocals, rowLocals)
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                ComposeHelpers.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            Updater.set(composer, setModifier, rowMaterialized)
            val ghostStyle = ButtonStyle.GHOST
            ActionButton(
                "Annuler",
                actionLabel,
                null,
                fieldsEnabled,
                ghostStyle,
                null,
                false,
                composer, 0x6006, 0x64,
            )
            composer.startReplaceableGroup(-1746271574)
            val onSend = matchedList
            val visibility = onSends
            // The send handler is rebuilt when onSend or visibility changes, and visibility is
            // compared by its ordinal. caption is not a key.
            val sendInvalid = composer.changed(onSend) or composer.changed(visibility.ordinal)
            var sendAction = composer.rememberedValue()
            if (sendInvalid || sendAction === Composer.Empty) {
                sendAction = CaptureActionHandler(onSend, visibility, caption, 0x1)
                composer.updateRememberedValue(sendAction)
            }
            val onSendClick = sendAction as () -> Unit
            composer.endReplaceableGroup()
            ActionButton(
                "Envoyer",
                onSendClick,
                null,
                false,
                null,
                null,
                sending,
                composer, 0x6, 0x3c,
            )
            // The first endNode closes the button row and the second closes the sheet column. They
            // must stay paired, in this order, with the two startReusableNode calls.
            composer.endNode()
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
