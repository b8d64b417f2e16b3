package app.viewers

import app.layout.ColumnScope
import app.layout.Arrangement
import app.layout.Row
import app.layout.Spacer
import app.material.LocalColors
import app.material.LocalTypography
import app.material.Text
import app.theme.LocalAppColors
import app.ui.Modifier
import app.ui.Alignments
import app.font.TextDefaults
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import app.data.model.MyViewsCountDto
import ui.unit.dp

class ViewStatsCard(private val viewCount: Int, private val counts: MyViewsCountDto, private val visitorCount: Int) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignments.vertical
        ) {
            // A "+" suffix marks a truncated count, e.g. 99 shows as "99+".
            val viewCountLabel = if (counts.truncated) "$viewCount+" else viewCount.toString()
            Text(
                text = viewCountLabel,
                style = LocalTypography.current.headline.copy(fontWeight = TextDefaults.headlineWeight),
                color = LocalColors.current.accent
            )
            // Plural wording only above 1, so 0 and 1 read "vue".
            val viewLabel = if (viewCount > 1) "vues au total" else "vue"
            Text(
                text = viewLabel,
                style = LocalTypography.current.body.copy(fontWeight = TextDefaults.bodyWeight),
                color = LocalAppColors.current.mutedText
            )
            // Adds 6dp on top of the row's 2dp spacing, setting the visitor caption apart.
            Spacer(modifier = Modifier.width(6.dp))
            // This local shadows the constructor property of the same name.
            val visitorCount = visitorCount
            val truncated = counts.truncated
            // The same truncated flag decides the "+" on the visitor count.
            val visitorCountLabel = if (truncated) "$visitorCount+" else visitorCount.toString()
            val visitorPlural = if (visitorCount > 1) "s" else ""
            Text(
                text = "par $visitorCountLabel personne$visitorPlural",
                style = LocalTypography.current.caption,
                color = LocalAppColors.current.mutedText
            )
        }
    }
}
