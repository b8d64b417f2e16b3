package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import app.ui.components.MtCard
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.util.TitleSubtitleRow

@Composable
internal fun TokenFormulaContent(activePackCount: Int, state: SubscriptionUiState) {
    val appColors = LocalAppColors.current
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
            val used = entitlement.consumed.toInt()
            val limits = entitlement.limits
            val monthly = limits.maxNewMatchesPerMonth.toInt()
            // Example: monthly 5, used 7, bonus 3 gives remaining 0 + 3 = 3. Overspending the
            // allowance does not eat into bonus tokens here.
            val bonus = entitlement.bonusCredits.toInt()
            // Unused monthly allowance (never negative) plus bonus tokens
            val remaining = (maxOf(0, monthly - used) + bonus).toString()
            TitleSubtitleRow(remainingLabel, remaining, Modifier.weight(1f))
            // Shown as "used / max", for example "2 / 5". Nothing caps the first number at the
            // limit.
            val discussions = "${entitlement.activeMatchesCount.toInt()} / ${limits.maxActiveMatches.toInt()}"
            TitleSubtitleRow("Discussions actives", discussions, Modifier.weight(1f))
        }
    }
}

/** The packs screen's formula card: [TokenFormulaContent] for [activePackCount] active packs. */
@Composable
fun SubscriptionSummary(state: SubscriptionUiState, activePackCount: Int) {
    MtCard { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { TokenFormulaContent(activePackCount, state) } }
}
