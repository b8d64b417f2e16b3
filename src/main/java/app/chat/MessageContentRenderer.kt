/*
 * Composables that draw one chat message each: a view-once placeholder, a large emoji, a text
 * bubble and a sticker. Each stacks its content in a Column above a MessageFooter, which gets the
 * outgoing flag, the message's createdAt and the description. The outgoing flag is the only input
 * that changes layout or colour, either by aligning to the sender's side or by switching the
 * bubble colours.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.model.MessageDto
import app.chat.ui.MessageFooter
import app.chat.ui.StickerView
import app.theme.AppTheme

/** View-once message that has not been opened yet. */
@Composable
fun ViewOncePendingContent(outgoing: Boolean, message: MessageDto, description: String) {
    // Modifier order matters here: clip comes first so the background fills only the rounded
    // shape, and padding comes last so the space sits inside the border and coloured area.
    Column(
        modifier = Modifier
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.primaryContainer)
            .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.3f), MaterialTheme.shapes.medium)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // The placeholder never renders message.body; it shows only this fixed notice.
        Text(
            text = "🔒 Message à vue unique — en attente d'ouverture.",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodyMedium,
        )
        MessageFooter(outgoing, message.createdAt, description)
    }
}

/** Large text without a bubble, aligned to the sender's side. */
@Composable
fun EmojiMessageContent(outgoing: Boolean, message: MessageDto, description: String) {
    // End alignment for outgoing and Start otherwise puts both the emoji and the footer on the
    // sender's side.
    Column(horizontalAlignment = if (outgoing) Alignment.End else Alignment.Start) {
        // No bubble or background is drawn. The 52sp line height leaves a little room above 48sp
        // glyphs, and textAlign matches the Column alignment so wrapped lines follow the same
        // edge.
        Text(
            text = message.body,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 48.sp,
            textAlign = if (outgoing) TextAlign.End else TextAlign.Start,
            lineHeight = 52.sp,
        )
        MessageFooter(outgoing, message.createdAt, description)
    }
}

/** Text bubble: primary colours when outgoing, bordered app colours otherwise. */
@Composable
fun TextMessageContent(outgoing: Boolean, message: MessageDto, description: String) {
    // Outgoing bubbles use the primary colour; incoming ones use the theme's bubbleBackground.
    Column(
        modifier = Modifier
            .clip(MaterialTheme.shapes.medium)
            .background(if (outgoing) MaterialTheme.colorScheme.primary else AppTheme.colors.bubbleBackground)
            .then(
                if (!outgoing) {
                    // Only incoming bubbles get the 1dp border, drawn with the same shape as the
                    // clip.
                    Modifier.border(1.dp, AppTheme.colors.bubbleBorder, MaterialTheme.shapes.medium)
                } else {
                    // Chaining an empty Modifier through then() adds nothing, so outgoing bubbles
                    // have no border.
                    Modifier
                },
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // onPrimary keeps outgoing text readable on the primary background; incoming text uses
        // onSurface.
        Text(
            text = message.body,
            color = if (outgoing) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        // This is the only renderer here that passes outgoing to MessageFooter a second time, as a
        // fourth argument.
        MessageFooter(outgoing, message.createdAt, description, outgoing)
    }
}

/**
 * Sticker with no bubble, aligned to the sender's side like the emoji layout.
 */
@Composable
fun StickerMessageContent(outgoing: Boolean, message: MessageDto, description: String) {
    Column(horizontalAlignment = if (outgoing) Alignment.End else Alignment.Start) {
        // message.body goes to StickerView unchanged.
        StickerView(message.body)
        MessageFooter(outgoing, message.createdAt, description)
    }
}
