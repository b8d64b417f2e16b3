/*
 * Builds three stateless Compose cards and button rows from the shared MtCard and ActionButton
 * components: a location permission request, a pair of photo source buttons and a token pack
 * offer. The caller owns every flag and callback, so these functions only read the flags to pick
 * texts, enabled states and loading spinners, and forward clicks unchanged. The private PlanDto
 * extension properties at the end give the pack card the names it reads, each one reading a
 * PlanDto field directly.
 */
package app.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.PlanDto
import app.subscription.formatPrice
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton
import app.ui.components.MtCard
import app.theme.AppTheme

@Composable
fun LocationPermissionCard(
    locationEnabled: Boolean,
    onOpenSettings: () -> Unit,
    onRequestPermission: () -> Unit,
    permissionDenied: Boolean
) {
    MtCard {
        Text(
            "Lumora a besoin de votre position pour vous ouvrir l'application. L'autorisation est demandée par votre téléphone : elle est obligatoire pour continuer.",
            style = MaterialTheme.typography.bodyMedium,
            color = AppTheme.colors.textMuted
        )

        BenefitRow(
            "Des rencontres près de chez vous",
            "Nous vous proposons en priorité des profils de votre ville et de votre région, pour des mises en relation réalistes."
        )

        BenefitRow(
            "La sécurité de nos membres",
            "La position rattachée à chaque visite nous aide à repérer les comportements suspects et à protéger la communauté."
        )

        BenefitRow(
            "Des statistiques par zone",
            "Elle nous permet de mesurer la présence de Lumora par zone et d'y développer notre accompagnement."
        )

        // When permissionDenied is true, the settings instructions and the Réglages button below
        // appear together, because the system prompt that Continuer triggers can no longer be
        // shown.
        if (permissionDenied) {
            Text(
                "Votre téléphone a mémorisé le refus : la fenêtre d'autorisation ne s'affichera plus. Ouvrez les réglages de Lumora, puis « Autorisations » → « Localisation » → « Autoriser ». Vérifiez aussi que la localisation est activée sur votre téléphone.",
                style = MaterialTheme.typography.bodySmall,
                color = AppTheme.colors.textMuted
            )
        }

        // Alignment.End pushes the button row to the card's trailing edge, with 8 dp between the
        // buttons when both are shown.
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (permissionDenied) {
                ActionButton(
                    "Réglages",
                    onClick = onOpenSettings,
                    style = ButtonStyle.GHOST,
                    size = ButtonSize.SM
                )
            }
            // While locationEnabled is true this button is disabled and shows a spinner, so it
            // cannot be clicked. It only calls onRequestPermission while locationEnabled is false.
            ActionButton(
                "Continuer",
                onClick = onRequestPermission,
                enabled = !locationEnabled,
                loading = locationEnabled
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PhotoSourceButtons(
    hasPhoto: Boolean,
    onTakePhoto: () -> Unit,
    uploading: Boolean,
    onPickFile: () -> Unit
) {
    FlowRow {
        // Both labels switch to "Remplacer" wording once hasPhoto is true. During an upload this
        // button shows a spinner, while the file button beside it is disabled instead.
        ActionButton(
            if (hasPhoto) "Remplacer par une photo" else "Prendre une photo",
            onClick = onTakePhoto,
            style = ButtonStyle.OUTLINE,
            size = ButtonSize.SM,
            loading = uploading
        )
        ActionButton(
            if (hasPhoto) "Remplacer par un fichier" else "Charger un fichier",
            onClick = onPickFile,
            enabled = !uploading,
            style = ButtonStyle.OUTLINE,
            size = ButtonSize.SM
        )
    }
}

@Composable
fun TokenPackCard(
    onBuy: () -> Unit,
    purchasing: Boolean,
    plan: PlanDto,
    showsEnoughHint: Boolean
) {
    MtCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all the width the Acheter button leaves, so long
            // pack names wrap rather than push the button out.
            Column(Modifier.weight(1f)) {
                Text(
                    plan.name,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    color = MaterialTheme.colorScheme.onSurface
                )
                if (showsEnoughHint) {
                    Text(
                        "suffit pour ce geste",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
                // The counts are cut down to Int before the plural checks, which only treat values
                // above 1 as plural. For example, 1 token valid 1 day gives "1 token · … · valable
                // 1 jour", 5 tokens valid 30 days gives "5 tokens · … · valable 30 jours", and 0
                // stays singular.
                val tokens = plan.tokens.toInt()
                val unit = if (tokens > 1) "tokens" else "token"
                // The price reads priceXof through the extension below and is passed through
                // formatPrice.
                val price = formatPrice(plan.price)
                val days = plan.validityDays.toInt()
                Text(
                    "$tokens $unit · $price · valable $days jour" + (if (days > 1) "s" else ""),
                    style = MaterialTheme.typography.bodySmall,
                    color = AppTheme.colors.textMuted
                )
            }
            // The spinner shows while purchasing is true. Clicks go straight to onBuy.
            ActionButton(
                "Acheter",
                onClick = onBuy,
                size = ButtonSize.SM,
                loading = purchasing
            )
        }
    }
}

/** One reason of [LocationPermissionCard]: its title, then its text. */
@Composable
private fun BenefitRow(title: String, text: String) {
    // The 10 dp top padding separates each benefit from the intro text or the benefit above it.
    Column(Modifier.padding(top = 10.dp)) {
        Text(title, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold), color = MaterialTheme.colorScheme.onSurface)
        Text(text, style = MaterialTheme.typography.bodySmall, color = AppTheme.colors.textMuted)
    }
}

// The pack's figures under the names the card reads.
private val PlanDto.name get() = nameFr
/**
 * The token count shown on the card reads maxNewMatchesPerMonth, and these getters read the field
 * again on every access.
 */
private val PlanDto.tokens get() = maxNewMatchesPerMonth
private val PlanDto.price get() = priceXof
private val PlanDto.validityDays get() = durationDays
