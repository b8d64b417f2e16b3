package app.match.ui

import androidx.compose.runtime.Composable
import app.ui.ButtonStyle
import app.util.ActionButton

/** The "Partager l'application" card's button; its body is nowhere in the tree. */
@Composable
internal fun ShareAppContent(onShare: () -> Unit) {
    ActionButton(text = "Partager", onClick = onShare, fillWidth = true, style = ButtonStyle.OUTLINE)
}
