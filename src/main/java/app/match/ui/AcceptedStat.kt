/*
 * Shows how many sent requests turned into a discussion: a ScoreGauge fed the acceptance rate
 * beside a sentence built from TokenStats, in one vertically centered Row where the text takes the
 * remaining width.
 */
package app.match.ui

import app.theme.LocalAppColors
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

@Composable
internal fun AcceptedStat(stats: TokenStats, textColor: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The percentage label truncates rather than rounds, so a rate of 0.678 shows as 67%.
        ScoreGauge(
            fraction = stats.rate,
            percentage = "${(stats.rate * 100).toInt()}%",
            title = "acceptées",
            color = textColor,
        )
        Spacer(Modifier.size(16.dp))
        // The plural s is added only when sent exceeds 1, so 0 and 1 stay singular, while 5 sent
        // gives "demandes envoyées".
        Text(
            text = "${stats.sentAccepted} de vos ${stats.sent} demande${if (stats.sent > 1) "s" else ""} " +
                "envoyée${if (stats.sent > 1) "s" else ""} ont abouti à une discussion.",
            color = LocalAppColors.current.secondaryText,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f),
        )
    }
}
