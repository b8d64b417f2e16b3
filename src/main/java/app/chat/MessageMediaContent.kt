/*
 * Shows a media message as a feature card: a sentence naming the sender and the media kind, and an
 * action whose label depends on whether views remain. Any body text follows, then the visibility
 * notice and delivery status. Tapping the action runs onClick, with a remembered
 * ShowMediaClickLambda as the before-action hook.
 */
package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat2.ChatComponents
import app.data.model.MediaKind
import app.data.model.MessageDto
import app.ralretor.AccountState
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun MessageMediaContent(
    message: MessageDto,
    senderName: String?,
    remainingViews: Int,
    isReceived: Boolean,
    sourceLabel: String?,
    showDetails: Boolean,
    onClick: () -> Unit,
    scope: CoroutineScope,
    chatRepository: AccountState,
    isPending: Boolean
) {
    val attachment = message.attachment
    // Only VIDEO and VOICE get their own label; every other MediaKind value is described as a
    // photo.
    val kindLabel = when (message.kind) {
        MediaKind.VIDEO -> "une vidéo"
        MediaKind.VOICE -> "un vocal"
        else -> "une photo"
    }
    // A null senderName falls back to a generic sender.
    val summary = "${senderName ?: "Quelqu'un"} vous a envoyé $kindLabel"
    // Any positive remainingViews offers direct display, for example 2 gives the block label; zero
    // or a negative count gives the label for spending one token.
    val actionLabel = if (remainingViews > 0) {
        "Afficher (bloc en cours)"
    } else {
        "Utiliser 1 token pour afficher"
    }
    // Keyed on scope and chatRepository, so the same callback instance survives recomposition
    // until either of them changes.
    val onShowClick = remember(scope, chatRepository) { ShowMediaClickLambda(scope, chatRepository, 0) }

    Column(Modifier) {
        ChatComponents.FeatureCard(
            icon = message.kind,
            durationSec = attachment?.durationSec,
            title = summary,
            actionLabel = actionLabel,
            isReceived = isReceived,
            footerText = sourceLabel,
            showActionOnReceived = showDetails,
            onAction = onClick,
            onBeforeAction = onShowClick
        )
        // An empty or whitespace-only body adds no text under the card.
        if (!message.body.isBlank()) {
            Text(
                message.body,
                Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Modifiers.VisibilityNotice(message.visibility, false)
        Modifiers.DeliveryStatus(isPending, message.sentAt)
    }
}
