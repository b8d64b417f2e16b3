/*
 * Lays out one row of view statistics: a bold total-view number, its unit word, a gap, and a line
 * saying how many people viewed. The single counts.truncated flag adds a trailing plus to both
 * numbers.
 */
package app.viewers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import app.theme.LocalAppColors
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import app.data.model.MyViewsCountDto
import androidx.compose.ui.unit.dp

class ViewStatsCard(private val viewCount: Int, private val counts: MyViewsCountDto, private val visitorCount: Int) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With truncated true and viewCount 50 this shows "50+"; otherwise it shows "50".
            val viewCountLabel = if (counts.truncated) "$viewCount+" else viewCount.toString()
            Text(
                text = viewCountLabel,
                style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.primary
            )
            // A count of 2 or more gives "vues au total"; 0 or 1 gives "vue".
            val viewLabel = if (viewCount > 1) "vues au total" else "vue"
            Text(
                text = viewLabel,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Normal),
                color = LocalAppColors.current.mutedText
            )
            // spacedBy still adds 2.dp on each side of this spacer, so the visible gap is 2 + 6 +
            // 2 = 10.dp.
            Spacer(modifier = Modifier.width(6.dp))
            val visitorCount = visitorCount
            val truncated = counts.truncated
            val visitorCountLabel = if (truncated) "$visitorCount+" else visitorCount.toString()
            // The plural follows the raw number, so 1 with truncated set reads "par 1+ personne".
            val visitorPlural = if (visitorCount > 1) "s" else ""
            Text(
                text = "par $visitorCountLabel personne$visitorPlural",
                style = MaterialTheme.typography.bodySmall,
                color = LocalAppColors.current.mutedText
            )
        }
    }
}
