/*
 * Lays out the profile menu as five showInfoRow entries in a zero-padding MtCard. Each row
 * forwards its click to the matching callback from the caller. A themed 1 dp divider separates
 * consecutive rows, with none before the first or after the last.
 */
package app.match.ui

import app.ui.components.MtCard
import app.theme.appColors as appPalette
import app.tokens.showInfoRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** Card of the profile navigation rows, separated by 1 dp dividers. */
@Composable
internal fun SettingsMenu(
    openProfile: () -> Unit,
    openCriteria: () -> Unit,
    openFavorites: () -> Unit,
    openSubscription: () -> Unit,
    openSettings: () -> Unit,
) {
    // Rows and dividers alternate, so a new row needs its own divider to keep one separator
    // between each pair of rows.
    MtCard(padding = PaddingValues(0.dp)) {
        showInfoRow(title = "Ma fiche", subtitle = "Votre fiche matrimoniale", onClick = openProfile)
        HorizontalDivider(thickness = 1.dp, color = appPalette().divider)
        showInfoRow(title = "Mes critères", subtitle = "Qui vous recherchez", onClick = openCriteria)
        HorizontalDivider(thickness = 1.dp, color = appPalette().divider)
        showInfoRow(title = "Mes favoris", subtitle = "Profils mis de côté", onClick = openFavorites)
        HorizontalDivider(thickness = 1.dp, color = appPalette().divider)
        showInfoRow(title = "Abonnement", subtitle = "Formules & paiement", onClick = openSubscription)
        HorizontalDivider(thickness = 1.dp, color = appPalette().divider)
        showInfoRow(title = "Paramètres", subtitle = "Compte & préférences", onClick = openSettings)
    }
}
