/*
 * Renders a view-once message as a Compose column. The column holds a tappable bordered row with a
 * status symbol and a fixed French prompt, an optional caption, and a footer. Invoking the
 * instance inside a composition draws it. The tap handler comes from the caller and is enabled
 * only while isViewed is false. The footer receives isActive and the sent time taken from the
 * message DTO.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.chat.ui.MessageFooter
import app.data.model.MessageDto
import app.theme.LocalAppColors

/**
 * All inputs are fixed at construction, so a change in viewed state, caption or activity needs a
 * new instance.
 */
internal class ViewOnceMessageContent(
    private val isViewed: Boolean,
    private val onClick: () -> Unit,
    private val caption: String?,
    private val isActive: Boolean,
    private val progress: MessageDto,
) {

    @Composable
    operator fun invoke() {
        Column {
            // Border width 1 using the primary colour at alpha 0.4f.
            // Clicks are enabled only while the message is not yet viewed; padding is 12
            // horizontally and 10 vertically.
            Row(
                Modifier
                    .clip(MaterialTheme.shapes.medium)
                    .background(MaterialTheme.colorScheme.primaryContainer, RectangleShape)
                    .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.4f), MaterialTheme.shapes.medium)
                    .clickable(enabled = !isViewed, onClick = onClick)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When isViewed is true, a 14 dp spinner with a 2 dp stroke in onPrimaryContainer
                // takes the place of the symbol.
                if (isViewed) {
                    CircularProgressIndicator(Modifier.size(14.dp), MaterialTheme.colorScheme.onPrimaryContainer, 2.dp)
                } else {
                    // Shown while the message is unviewed, in the same bodyMedium style as the
                    // prompt.
                    Text("\uD83D\uDD12", style = MaterialTheme.typography.bodyMedium)
                }
                // The prompt text is the same whether or not the message has been viewed.
                Text(
                    "À vue unique — appuyer pour voir",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            val text = caption
            // A null caption adds nothing. An empty string still adds an empty muted Text with 2
            // dp of top padding.
            if (text != null) {
                Text(
                    text,
                    Modifier.padding(top = 2.dp),
                    color = LocalAppColors.current.textMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Passes the sentAt field of progress to the footer together with isActive.
            MessageFooter(isActive, progress.sentAt, null)
        }
    }
}
