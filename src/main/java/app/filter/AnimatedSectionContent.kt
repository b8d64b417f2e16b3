package app.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Contenu composable à deux variantes : [selector] 0 pour le contenu d'une ligne FlowRow,
 * sinon pour une section AnimatedVisibility (séparateur puis colonne avec marges).
 */
class AnimatedSectionContent(
    val content: @Composable () -> Unit,
    val selector: Int,
) {
    /** [scope] is the FlowRow's or the AnimatedVisibility's scope; it is never read. */
    @Composable
    operator fun invoke(scope: Any?) {
        // Selector 0 draws only content; any other value builds a column holding a separator and
        // an inner column with margins.
        when (selector) {
            0 -> content()
            else -> {
                // Colonne extérieure
                Column {
                    // The separator sits inside the outer column, before the inner one.
                    HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)
                    // Colonne intérieure, pleine largeur avec marges
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        content()
                    }
                }
            }
        }
    }
}
