/*
 * Renders one of two chat UI pieces from a single function object, with the index set by the
 * public constructor choosing the branch when it is invoked. Index 0 draws italic muted text in a
 * clipped, bordered, padded column with a timestamp below. Index 1 draws a small ghost action
 * button. The untyped payload and extra fields carry each branch's data and are cast back inside
 * invoke.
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
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.theme.LocalAppColors

class ChatBubbleComposable private constructor(
    val index: Int,
    val flag: Boolean,
    val payload: Any?,
    val extra: Any?,
) : @Composable () -> Unit {
    /**
     * Stores index 0. At render time content must be a TextBubble, because invoke casts it and
     * otherwise throws ClassCastException.
     */
    constructor(content: BubbleContent, flag: Boolean, message: MessageDto) : this(0, flag, content, message)

    /**
     * Stores index 1; flag disables the button here, since invoke passes enabled = !flag.
     */
    constructor(flag: Boolean, label: String, onClick: () -> Unit) : this(1, flag, label, onClick)

    @Composable
    override fun invoke() {
        // Only 0 selects the bubble; every other index renders the button.
        when (index) {
        0 -> {
            val bubble = (payload as TextBubble)
            val dto = (extra as MessageDto)
            Column(
                modifier = Modifier
                    .clip(MaterialTheme.shapes.medium)
                    .background(LocalAppColors.current.surface)
                    .border(1.dp, LocalAppColors.current.outline, MaterialTheme.shapes.medium)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                Text(
                    text = bubble.text,
                    color = LocalAppColors.current.mutedText,
                    style = MaterialTheme.typography.bodyMedium.copy(fontStyle = FontStyle.Italic),
                )
                AttachmentTimestamp(flag, dto.creationTime)
            }
        }
        else -> ChatActionButton(
            (payload as String),
            (extra as () -> Unit),
            enabled = !flag,
            variant = ButtonVariant.GHOST,
            size = ButtonSize.SM,
        )
    }
    }
}
