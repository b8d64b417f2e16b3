/*
 * Draws one of three small pack-related pieces, chosen by variant: a title with an explanatory
 * line for 0, a leading indicator for 1, and a check icon for any other value. The isAddon flag
 * switches the wording and, for variant 1, swaps the star icon for a small spinner. The p1
 * argument is read only for variants other than 0, where it must be a Color that tints the
 * indicator or icon.
 */
package app.subscription

import app.ui.PasswordIcons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import app.theme.LocalAppColors

class PackItemContent(
    val variant: Int,
    val isAddon: Boolean,
) {
    @Composable
    operator fun invoke(p1: Any?) {
        when (variant) {
            0 ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The heading depends on isAddon; the explanatory line below is the same in
                    // both cases.
                    Text(
                        if (isAddon) "Ajouter un pack" else "Choisir une formule",
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    Text(
                        "Chaque pack acheté vient s'ajouter à votre formule gratuite et aux packs déjà souscrits — sans limite d'achat ni d'attente.",
                        style = MaterialTheme.typography.bodySmall,
                        color = LocalAppColors.current.textMuted,
                    )
                }
            1 -> {
                // The cast is unchecked, so a p1 that is not a Color throws ClassCastException
                // here.
                val tint = p1 as Color
                if (isAddon) {
                    // The spinner is 18dp with a 2dp stroke, slightly smaller than the 20dp star
                    // it replaces.
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = tint,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(
                        PasswordIcons.starIcon(true),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = tint,
                    )
                }
            }
            else -> {
                val tint = p1 as Color
                // The content description names which remaining count the icon stands for,
                // depending on isAddon.
                Icon(
                    Icons.Filled.CheckCircle,
                    contentDescription = if (isAddon)
                        "Tokens de mise en relation restants"
                    else
                        "Discussions simultanées restantes",
                    modifier = Modifier.size(14.dp),
                    tint = tint,
                )
            }
        }
    }
}
