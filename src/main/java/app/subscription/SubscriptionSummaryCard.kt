/*
 * Lays out the contents of a plan card: name, optional description, price in FCFA, a three-line
 * feature checklist and a full-width action button. It is invoked with a ColumnScope, so its
 * children go into the caller's column, though the scope itself is never read. All figures come
 * from the PlanDto. The button's enabled state and loading spinner come straight from the enabled
 * and active fields.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.PlanDto
import app.theme.LocalAppColors
import app.util.ActionButton
import app.util.CheckmarkRow

class SubscriptionSummaryCard(
    val info: PlanDto,
    val title: String,
    val onClick: () -> Unit,
    val enabled: Boolean,
    val active: Boolean,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        val colors = MaterialTheme.colorScheme
        val typography = MaterialTheme.typography
        Text(
            text = info.nameFr,
            style = typography.titleMedium,
            color = colors.onSurface,
        )
        // Blank descriptions, whether empty or only whitespace, produce no Text at all, so no
        // empty gap is left.
        if (info.descriptionFr.isNotBlank()) {
            Text(
                text = info.descriptionFr,
                style = typography.bodySmall,
                color = LocalAppColors.current.textMuted,
            )
        }

        // Price
        Row(verticalAlignment = Alignment.Bottom) {
            // The amount goes through Formats.number, and the currency is drawn as a separate
            // smaller label aligned to the bottom.
            Text(
                text = Formats.number.format(info.priceXof),
                style = typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
                color = colors.onSurface,
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = "FCFA",
                modifier = Modifier.padding(bottom = 3.dp),
                style = typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                color = LocalAppColors.current.textMuted,
            )
        }
        // Features checklist
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The plan figures are converted to Int before they go into the labels and the
            // duration check below.
            val maxActiveMatches = info.maxActiveMatches.toInt()
            val maxNewMatchesPerMonth = info.maxNewMatchesPerMonth.toInt()
            val durationDays = info.durationDays.toInt()
            // A plural "s" is added only when the count is above 1, so 0 and 1 stay singular.
            val features = listOf(
                "${Formats.countLabel(maxNewMatchesPerMonth)} inclus",
                "$maxActiveMatches discussion${if (maxActiveMatches > 1) "s" else ""} simultanée${if (maxActiveMatches > 1) "s" else ""}",
                when {
                    // A month hint is shown only for whole multiples of 30 days. For example, 60
                    // gives "Valable 60 jours (≈ 2 mois)", while 45 or 15 gives only the day
                    // count.
                    durationDays >= 30 && durationDays % 30 == 0 ->
                        "Valable $durationDays jour${if (durationDays > 1) "s" else ""} (≈ ${durationDays / 30} mois)"
                    else ->
                        "Valable $durationDays jour${if (durationDays > 1) "s" else ""}"
                },
            )

            features.forEach { text -> CheckmarkRow(text) }
        }

        // The active flag shows the button's loading state, which is separate from enabled.
        ActionButton(title, onClick, modifier = Modifier.fillMaxWidth(), enabled = enabled, loading = active)
    }
}
