/*
 * Draws an 84 dp square gauge: a canvas drawn by ArcProgress behind a centred column with the
 * percentage and the title. The value 8f and the theme border colour are fixed here. fraction and
 * color pass straight to ArcProgress, and color also tints the percentage text.
 */
package app.match.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

/** A ring gauge ([ArcProgress]) filled to [fraction], with [percentage] and [title] inside it. */
@Composable
internal fun ScoreGauge(fraction: Float, percentage: String, title: String, color: Color) {
    val colors = LocalAppColors.current
    Box(Modifier.size(84.dp), contentAlignment = Alignment.Center) {
        // fillMaxSize makes the canvas cover the whole 84 dp box, so the drawing sits behind the
        // centred text.
        Canvas(Modifier.fillMaxSize(), onDraw = ArcProgress(8f, colors.border, fraction, color))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(percentage, color = color, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold))
            Text(title, color = colors.textMuted, style = MaterialTheme.typography.labelSmall)
        }
    }
}
