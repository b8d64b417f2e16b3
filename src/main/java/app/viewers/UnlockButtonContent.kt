/*
 * Draws, inside a Column, the teaser for locked visitors: a count headline, an explanation line
 * and a centred button whose label states the token price and which calls onUnlockClick when
 * enabled.
 */
package app.viewers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import app.theme.LocalAppColors
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import app.util.ActionButton

class UnlockButtonContent(
    private val viewerCount: Int,
    private val tokenCount: Int,
    private val onUnlockClick: () -> Unit,
    private val enabled: Boolean
) {
    @Composable
    fun ColumnScope.Content() {
        // The plural applies only above one, so 0 and 1 both read singular: 1 gives "1 visiteur"
        // and 3 gives "3 visiteurs".
        val plural = if (viewerCount > 1) "s" else ""
        Text(
            text = "$viewerCount visiteur$plural à découvrir",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.primary
        )
        Text(
            text = "Débloquez pour voir qui a consulté votre fiche et combien de fois.",
            style = MaterialTheme.typography.bodyMedium,
            color = LocalAppColors.current.mutedText
        )
        val label = "Débloquer pour $tokenCount token${if (tokenCount > 1) "s" else ""}"
        // Modifier.align here is the ColumnScope one, which is why Content is an extension on
        // ColumnScope.
        ActionButton(
            text = label,
            onClick = onUnlockClick,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            enabled = enabled
        )
    }
}
