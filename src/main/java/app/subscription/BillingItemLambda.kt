/*
 * Shows one of several fixed list items, picked by an index given at construction. Indexes 0 and 1
 * give a section header with a title and a muted subtitle. Indexes 2 and 3 give an empty spacer.
 * Any other index gives a plain history title.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

internal class BillingItemLambda(private val index: Int) {
    @Composable
    fun Content() {
        // Indexes 2 and 3 share the same spacer. Any value outside 0 to 3, negatives included,
        // falls to the else branch, so both 7 and -1 show "Historique".
        when (index) {
            0 -> {
                // There are 4.dp between title and subtitle. The subtitle takes its color from
                // LocalAppColors rather than the Material color scheme.
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Règlement en cours", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
                    Text(
                        "Finalisez ou annulez ce règlement pour retrouver les formules et votre solde.",
                        color = LocalAppColors.current.muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            1 -> {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Mes packs actifs", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
                    Text(
                        "Solde non reportable — il expire à l'échéance de chaque pack.",
                        color = LocalAppColors.current.muted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            2 -> {
                // The spacer has no size of its own. navigationBarsPadding gives it the height of
                // the system navigation bar inset.
                Spacer(Modifier.navigationBarsPadding())
            }
            3 -> {
                Spacer(Modifier.navigationBarsPadding())
            }
            else -> {
                Text("Historique", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}
