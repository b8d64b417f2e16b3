/*
 * Draws a bordered bubble holding a fixed, italic, muted notice in place of a voice message, with
 * the message footer below it.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import app.data.model.MessageDto
import app.chat.ui.MessageFooter
import app.theme.AppTheme

@Composable
fun VoiceVerificationBanner(outgoing: Boolean, message: MessageDto) {
    // Clip before background keeps the fill rounded; padding after the border keeps the text
    // inside it. Both colours stay the same whichever side sent the message.
    Column(
        modifier = Modifier
            .clip(MaterialTheme.shapes.medium)
            .background(AppTheme.colors.bubbleBackground)
            .border(1.dp, AppTheme.colors.bubbleBorder, MaterialTheme.shapes.medium)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // Neither the message body nor any audio is shown, only this fixed text.
        Text(
            text = "Vocal en cours de vérification…",
            color = AppTheme.colors.mutedText,
            style = MaterialTheme.typography.bodyMedium.copy(fontStyle = FontStyle.Italic),
        )
        // Unlike the renderers in MessageContentRenderer, the footer here gets no description,
        // only outgoing and createdAt.
        MessageFooter(outgoing, message.createdAt)
    }
}
