package app.viewers

import app.layout.ColumnScope
import app.material.LocalColors
import app.material.LocalTypography
import app.material.Text
import app.theme.LocalAppColors
import app.ui.Modifier
import app.ui.Alignments
import app.font.TextDefaults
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
        // Only counts above 1 take "s", so 0 and 1 stay singular.
        val plural = if (viewerCount > 1) "s" else ""
        Text(
            text = "$viewerCount visiteur$plural à découvrir",
            style = LocalTypography.current.title.copy(fontWeight = TextDefaults.titleWeight),
            color = LocalColors.current.accent
        )
        Text(
            text = "Débloquez pour voir qui a consulté votre fiche et combien de fois.",
            style = LocalTypography.current.body,
            color = LocalAppColors.current.mutedText
        )
        // Same rule for tokens: 1 gives "1 token" and 3 gives "3 tokens".
        val label = "Débloquer pour $tokenCount token${if (tokenCount > 1) "s" else ""}"
        // The caller supplies both the click action and the enabled state.
        ActionButton(
            text = label,
            onAction = onUnlockClick,
            modifier = Modifier.align(Alignments.horizontal),
            enabled = enabled
        )
    }
}
