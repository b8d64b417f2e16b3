/*
 * Provides the pieces of a statistics card: named theme colours, a bordered figure tile, a titled
 * card wrapper, a donut chart with its legend, and a horizontal bar chart. Each Palette colour is
 * a composable getter, so it reads LocalAppColors where it is used and follows the current theme,
 * but it can only be read during composition. SegmentChart hands its segments and their total to
 * DonutChart. ActivityChart builds three BarRow entries from TokenStats and scales each bar to the
 * largest value.
 */
package app.match.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.ui.components.MtCard

/*
 * The tiles and charts the profile tab's statistics card (`showStatistics`) calls; no body for
 * them is in the tree. Plain forms over the draw pieces that are: [DonutChart], [BarRow].
 */

/** The colours the statistics card reads by name. */
internal object Palette {
    val TextMuted: Color @Composable get() = LocalAppColors.current.textMuted
    val Border: Color @Composable get() = LocalAppColors.current.border
    val Surface: Color @Composable get() = LocalAppColors.current.surface
    /**
     * Request statuses map to the semantic theme colours: pending to warning, accepted to success
     * and declined to danger.
     */
    val Pending: Color @Composable get() = LocalAppColors.current.warning
    val Accepted: Color @Composable get() = LocalAppColors.current.success
    val Declined: Color @Composable get() = LocalAppColors.current.danger
}

/** A bordered tile: a figure, its label and an optional hint. */
@Composable
internal fun StatTile(value: String, label: String, modifier: Modifier = Modifier, hint: String? = null) {
    // The caller's modifier comes first, so any size or weight it sets applies outside the
    // padding. clip precedes border and background so both follow the medium shape.
    Column(
        modifier.clip(MaterialTheme.shapes.medium)
            .border(1.dp, Palette.Border, MaterialTheme.shapes.medium)
            .background(Palette.Surface)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(value, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold))
        Text(label, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.labelMedium)
        // Without a hint the tile has only two lines, so tiles side by side can differ in height
        // unless the caller sizes them.
        if (hint != null) {
            Text(hint, color = Palette.TextMuted, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** A card with a title above its chart. */
@Composable
internal fun ChartCard(title: String, content: @Composable () -> Unit) {
    // The title, a 12 dp gap and the chart content are emitted in that order inside MtCard.
    MtCard {
        Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(12.dp))
        content()
    }
}

/** A donut of [segments] with its legend beside it, in segment order. */
@Composable
internal fun SegmentChart(segments: List<DonutSegment>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The total passed to DonutChart is the sum of all segment values. For example, 3, 5 and 2
        // give 10, and an empty list gives 0.
        Canvas(Modifier.size(96.dp), onDraw = DonutChart(14f, Palette.Border, segments.sumOf { it.value }, segments))
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Legend rows follow the list order and use each segment's colour, so they line up
            // with the donut's segments by position.
            for (seg in segments) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(10.dp).clip(CircleShape).background(seg.color))
                    Spacer(Modifier.width(8.dp))
                    // The label takes the spare width, so the values line up at the right edge.
                    Text(seg.label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodySmall)
                    Text(seg.value.toString(), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold))
                }
            }
        }
    }
}

/** Received, sent and discussions as horizontal bars, scaled to the largest. */
@Composable
internal fun ActivityChart(stats: TokenStats, receivedColor: Color, sentColor: Color, threadsColor: Color) {
    val rows = listOf(
        BarRow("Reçues", stats.received, receivedColor),
        BarRow("Envoyées", stats.sent, sentColor),
        BarRow("Discussions", stats.threads, threadsColor),
    )
    // maxOf always sees three rows here. coerceAtLeast(1) keeps the divisor at 1 or more when
    // every count is 0, so no division by zero happens.
    val max = rows.maxOf { it.value }.coerceAtLeast(1)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (row in rows) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The fixed 88 dp label column makes all three tracks start at the same x.
                Text(row.label, Modifier.width(88.dp), color = Palette.TextMuted, style = MaterialTheme.typography.labelSmall)
                Box(Modifier.weight(1f).height(10.dp).clip(CircleShape).background(Palette.Border.copy(alpha = 0.4f))) {
                    // A zero value draws only the track. For example, with received 6, sent 3 and
                    // threads 0, max is 6, so the bars fill 100%, 50% and nothing.
                    if (row.value > 0) {
                        // fillMaxWidth takes that fraction of the track's width, so each bar grows
                        // from the left edge.
                        Box(Modifier.fillMaxWidth(row.value.toFloat() / max).fillMaxHeight().clip(CircleShape).background(row.color))
                    }
                }
                Spacer(Modifier.width(8.dp))
                Text(row.value.toString(), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}
