/*
 * Renders one of four Compose views, chosen by an integer branch: a bordered message card with
 * media, an optional label, a review status, a visibility badge and a price footer; a view-once
 * attachment notice; a recovery link; or a token button with optional shortcuts. The instance
 * itself is the composable function, so callers pass it wherever a @Composable () -> Unit is
 * expected. The four untyped fields are reused differently by each branch and cast to concrete
 * types inside each renderer. The values must therefore match the branch the constructor set, or
 * the casts throw during composition.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.chat.ui.MessageFooter as PriceFooter
import app.data.model.MessageDto
import app.media.MediaPreviewCard
import app.ui.CachePolicy
import app.ralretor.AccountState
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton
import app.ui.profile.PasswordRecoveryViewModel
import app.ui.profile.RecoveryUiState
import app.ui.profile.TokenShortcuts
import app.theme.LocalAppColors
import kotlinx.coroutines.CoroutineScope

/**
 * phoneMode is read by every branch: it picks the border colour and the label, the recovery link
 * text and action, the footer mode and the shortcuts.
 */
class AuthScreenContent(
    private val phoneMode: Boolean,
    private val form: Any?,
    private val payload: Any?,
    private val state: Any?,
    private val branch: Int
) : @Composable () -> Unit {

    /**
     * Selects branch 1, where state carries the outcome, form the message whose price is shown and
     * payload the footer string.
     */
    constructor(state: ShareOutcome, phoneMode: Boolean, form: MessageDto, payload: String) : this(phoneMode, form, payload, state, 1)

    /**
     * Selects branch 3 and shifts its arguments: scope lands in form, the account state in payload
     * and the click callback in state, which matches the casts in renderTokenAction.
     */
    constructor(scope: CoroutineScope, state: AccountState, phoneMode: Boolean, onClick: (String) -> Unit) : this(phoneMode, scope, state, onClick, 3)

    @Composable
    override fun invoke() {
        // Branches 0 and 2 are reachable only through the primary constructor; any value other
        // than 0, 1 or 2 falls through to the token view.
        when (branch) {
            0 -> renderMessage()
            1 -> renderAttachmentNotice()
            2 -> renderRecoveryAction()
            else -> renderTokenAction()
        }
    }

    @Composable
    private fun renderMessage() {
        Column(
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.surface)
                .border(
                    1.dp,
                    if (phoneMode) MaterialTheme.colorScheme.primary.copy(alpha = 0.35f) else LocalAppColors.current.border,
                    MaterialTheme.shapes.medium
                )
                .padding(6.dp)
        ) {
            val message = form as MessageDto
            val visibility = message.visibility
            // Maps the message visibility (by declaration order) to the media cache policy
            val cachePolicy = when (visibility.ordinal) {
                0 -> CachePolicy.FULL
                1 -> CachePolicy.NO_DISK
                2 -> CachePolicy.NONE
                3 -> CachePolicy.NO_DISK
                else -> throw NoWhenBranchMatchedException()
            }
            MediaPreviewCard(
                MediaPreview(message.contentType, message.text, message.mediaUrl, message.media, message.sender, message.id, cachePolicy),
                null,
                0L
            )
            // The label needs both phone mode and the message flag; payload must then be a String.
            if (phoneMode && message.hasLabel) {
                Text(
                    payload as String,
                    Modifier.padding(top = 2.dp),
                    color = LocalAppColors.current.textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // The status text is added only for the sender's own messages that are still under
            // review; otherwise nothing is shown.
            val status = if (message.isMine && message.isUnderReview) "En vérification" else null
            if (status != null) {
                Text(
                    status,
                    Modifier.padding(top = 2.dp),
                    color = LocalAppColors.current.textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            VisibilityBadge(visibility, false)
            // In this branch state holds the footer string, whereas branch 1 reads it from
            // payload.
            PriceFooter(phoneMode, message.price, state as String)
        }
    }

    @Composable
    private fun renderAttachmentNotice() {
        Column(
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.surface)
                .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.35f), MaterialTheme.shapes.medium)
                .padding(8.dp)
        ) {
            val content = (state as ViewOnceOutcome).content
            // No message id is passed, and the cache policy is always NONE here, whatever the
            // visibility.
            MediaPreviewCard(
                MediaPreview(content.contentType, content.text, content.mediaUrl, content.media, content.sender, null, CachePolicy.NONE),
                null,
                0L
            )
            Text(
                "\uD83D\uDD12 Vue unique — ne pourra plus être rouvert.",
                Modifier.padding(top = 4.dp),
                color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
            PriceFooter(phoneMode, (form as MessageDto).price, payload as String)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun renderRecoveryAction() {
        val (label, action) = if (phoneMode) {
            // remember keyed on the view model keeps one bound reference to backToForm across
            // recompositions, so the click target stays the same until the view model changes.
            val viewModel = form as PasswordRecoveryViewModel
            "Modifier le numéro" to remember(viewModel) { viewModel::backToForm }
        } else {
            "Retour à la connexion" to (payload as () -> Unit)
        }
        // Reading value during composition makes this text recompose whenever loading toggles, and
        // clicks are ignored while loading is true.
        val uiState = state as State<RecoveryUiState>
        Text(
            label,
            Modifier.clickable(enabled = !uiState.value.isLoading) { action() },
            color = LocalAppColors.current.textSecondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun renderTokenAction() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val scope = form as CoroutineScope
            val accountState = payload as AccountState
            // The action object is created again only when the scope or the account state changes.
            ActionButton(
                "Obtenir des tokens",
                remember(scope, accountState) { AuthScreenAction(scope, accountState, 2) },
                style = ButtonStyle.OUTLINE,
                size = ButtonSize.SM
            )
            // The shortcuts appear only in phone mode and receive the callback stored in state.
            if (phoneMode) TokenShortcuts(state as (String) -> Unit)
        }
    }
}
