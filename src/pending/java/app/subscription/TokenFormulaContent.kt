package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.FicheInfo
import app.data.model.MyProfileDto
import app.profile.genderLabel
import app.ui.theme.appColors
import app.util.TitleSubtitleRow

@Composable
internal fun MyFicheCardContent(profile: MyProfileDto) {
    val c = appColors
    // Only FULFILLED gets the republish hint. Any other status, including unknown ones, gets the
    // unpublish hint.
    val reason = when (profile.status) {
        FicheInfo.FULFILLED -> "Votre fiche est marquée satisfaite. Republiez-la (bouton ci-dessus) pour reprendre vos recherches."
        else -> "Pour modifier votre fiche, dépubliez-la d'abord (bouton ci-dessus)."
    }
    Text(reason, style = MaterialTheme.typography.bodySmall, color = c.textSecondary)
    Spacer(Modifier.height(12.dp))

    val rows = buildList<Pair<String, String>> {
        add("Alias" to profile.publicAlias)
        add("Fiche anonyme" to if (profile.isAnonymous) "Oui" else "Non")
        add("Genre" to profile.gender.genderLabel())
        add("Âge" to "${profile.ageYears.toInt()} ans")
        add("Métier" to profile.professionText)
        // Education is the only optional row. It is skipped when null or blank, so dividers still
        // fall only between the rows shown.
        profile.educationText?.takeIf { it.isNotBlank() }?.let {
            add("Formation" to it)
        }
        add("Ville" to profile.residenceCity)
    }
    rows.forEachIndexed { index, (label, value) ->
        if (index > 0) HorizontalDivider(thickness = 1.dp, color = appColors.border)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label, style = MaterialTheme.typography.bodyMedium, color = appColors.textSecondary, modifier = Modifier.weight(1f))
            Text(
                value,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
    Spacer(Modifier.height(8.dp))
    Text("PROFIL RECHERCHÉ", style = MaterialTheme.typography.labelSmall, color = appColors.textSecondary)
    Spacer(Modifier.height(4.dp))
    Text(profile.seekingText, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)
}

@Composable
internal fun TokenFormulaContent(activePackCount: Int, state: SubscriptionUiState) {
    // Pack count drives both plurals, so 1 gives "1 pack actif" and 2 gives "2 packs actifs".
    val title = if (activePackCount == 0) {
        "Formule gratuite"
    } else {
        val plural = if (activePackCount > 1) "s" else ""
        "Formule gratuite + $activePackCount pack$plural actif$plural"
    }
    Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurface)
    // The monthly free token line is always shown. Only the suffix depends on whether any pack is
    // active.
    val description = "1 token offert chaque mois" +
        if (activePackCount > 0) {
            ", plus les avantages cumulés de vos packs ci-dessous."
        } else {
            ". Ajoutez des packs pour en débloquer davantage."
        }
    Text(description, style = MaterialTheme.typography.bodySmall, color = appColors.textSecondary)

    val entitlement = state.entitlement
    // Without an entitlement, the counters row and its divider are left out entirely.
    if (entitlement != null) {
        HorizontalDivider(thickness = 1.dp, color = appColors.border)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Falls back to "ce mois" when the period has no label.
            val remainingLabel = "Tokens restants " + (entitlement.periodLabel ?: "ce mois")
            val used = entitlement.tokensUsed.toInt()
            val limits = entitlement.limits
            val monthly = limits.monthlyTokens.toInt()
            // Example: monthly 5, used 7, bonus 3 gives remaining 0 + 3 = 3. Overspending the
            // allowance does not eat into bonus tokens here.
            val bonus = entitlement.bonusTokens.toInt()
            // Unused monthly allowance (never negative) plus bonus tokens
            val remaining = (maxOf(0, monthly - used) + bonus).toString()
            TitleSubtitleRow(remainingLabel, remaining, Modifier.weight(1f))
            // Shown as "used / max", for example "2 / 5". Nothing caps the first number at the
            // limit.
            val discussions = "${entitlement.activeDiscussions.toInt()} / ${limits.maxActiveDiscussions.toInt()}"
            TitleSubtitleRow("Discussions actives", discussions, Modifier.weight(1f))
        }
    }
}
