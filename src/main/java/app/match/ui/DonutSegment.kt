package app.match.ui

import androidx.compose.ui.graphics.Color

/**
 * One arc of a DonutChart; zero or negative values are skipped.
 */
internal data class DonutSegment(val label: String, val value: Int, val color: Color)
