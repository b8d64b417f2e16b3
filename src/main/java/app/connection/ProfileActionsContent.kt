/*
 * Picks one small action button from switchIndex and wires every variant to the same action
 * callback, so invoke must be called inside a composition.
 */
package app.connection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton

class ProfileActionsContent(
    val switchIndex: Int,
    val action: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Indices 1 to 4 all show a ghost "Fermer" button, and only index 3 wraps it in a Row
        // spaced 8 dp. Any index outside 0..4, negatives included, falls through to the outline
        // "Compléter ma fiche" button.
        when (switchIndex) {
            0 -> ActionButton("Obtenir des tokens", action, style = ButtonStyle.OUTLINE, size = ButtonSize.SM)
            1 -> ActionButton("Fermer", action, style = ButtonStyle.GHOST, size = ButtonSize.SM)
            2 -> ActionButton("Fermer", action, style = ButtonStyle.GHOST, size = ButtonSize.SM)
            3 -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) { ActionButton("Fermer", action, style = ButtonStyle.GHOST, size = ButtonSize.SM) }
            4 -> ActionButton("Fermer", action, style = ButtonStyle.GHOST, size = ButtonSize.SM)
            else -> ActionButton("Compléter ma fiche", action, style = ButtonStyle.OUTLINE, size = ButtonSize.SM)
        }
    }
}
