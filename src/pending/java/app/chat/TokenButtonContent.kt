package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.components.ReferralCard
import app.compose.ComposeHelpers
import app.data.model.ThreadMediaStatus
import app.subscription.CaptureActionHandler
import app.ralretor.TokenSource
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton
import kotlinx.coroutines.CoroutineScope

// Action content of the send error banner: a button to get tokens above the ReferralCard.
class TokenButtonContent(
    private val mediaParamsCount: Boolean,
    private val sheetScope: CoroutineScope,
    private val onShowRalreTor: TokenSource,
    private val onClearError: ThreadMediaStatus?,
    private val onUploadAsPhoto: (Boolean) -> Unit,
) : Function2<Composer, Int, Unit> {
    /**
     * The body runs unless the low two bits equal 2 and the composer allows skipping.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x3) != 0x2 || !composer.skipping) {
            // The column puts 6 dp between the token button and the ReferralCard.
            val spacing = Arrangement.spacedBy(6.dp)
            val companion = Modifier
            val columnMeasurePolicy = columnMeasurePolicy(spacing, Alignment.Start, composer, 6)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = materializeModifier(composer, companion)
            val factory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, ComposeUiNode.SetMeasurePolicy, columnMeasurePolicy)
            Updater.set(composer, ComposeUiNode.SetResolvedCompositionLocals, localMap)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                ComposeHelpers.applyCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
            }
            Updater.set(composer, ComposeUiNode.SetModifier, materialized)
            val style = ButtonStyle.OUTLINE
            val size = ButtonSize.SM
            // mediaParamsCount is a flag, not a count. While it is true the button is disabled.
            // The sheet passes the same flag that disables its own fields.
            val enabled = !mediaParamsCount
            composer.startReplaceableGroup(-1746271574)
            // The click handler is rebuilt whenever sheetScope, onShowRalreTor or onClearError
            // changes, so it never keeps an older scope or status. Otherwise the remembered
            // handler is reused.
            val invalid = composer.changedInstance(sheetScope) or
                composer.changedInstance(onShowRalreTor) or
                composer.changed(onClearError)
            var token = composer.rememberedValue()
            if (invalid || token === Composer.Empty) {
                token = CaptureActionHandler(sheetScope, onShowRalreTor, onClearError, 2)
                composer.updateRememberedValue(token)
            }
            val onShowTokenButton = token as () -> Unit
            composer.endReplaceableGroup()
            ActionButton(
                "Obtenir des tokens",
                onShowTokenButton,
                null,
                enabled,
                style,
                size,
                false,
                composer,
                221190,
                68,
            )
            // ReferralCard receives onUploadAsPhoto as is.
            ReferralCard(
                onUploadAsPhoto,
                null,
                false,
                composer, 0x0, 0x6,
            )
            // Closes the column. Both children must be emitted before this.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
