/*
 * One ring segment: fill color, value weighed against the chart total, and label.
 */
package app.match.ui

import androidx.compose.ui.graphics.Color

internal data class DonutSegment(val color: Color, val value: Int, val label: String)
