/*
 * Shows token consumption: a ScoreGauge with the used/limit count beside a sentence about what is
 * left, both in one vertically centered Row.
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
internal fun TokenUsageSection(
    stats: TokenStats,
    textColor: Color,
    recipientName: String,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The gauge label is the raw count pair, so used 3 of limit 5 shows "3/5".
        ScoreGauge(
            fraction = stats.usageFraction,
            percentage = "${stats.used}/${stats.limit}",
            title = "utilisés",
            color = textColor,
        )
        Spacer(modifier = Modifier.size(16.dp))
        val remaining = stats.limit - stats.used
        // With limit 5 and used 3, remaining is 2 and the plural "tokens" is used, while remaining
        // 1 stays singular. A remaining of zero or below, as when used exceeds limit, gives the
        // all-used sentence.
        val tokenMessage = if (remaining > 0) {
            "Il vous reste $remaining token${if (remaining > 1) "s" else ""} de mise en relation $recipientName."
        } else {
            "Vous avez utilisé tous vos tokens de mise en relation $recipientName."
        }
        Text(
            text = tokenMessage,
            color = LocalAppColors.current.secondaryText,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f),
        )
    }
}
