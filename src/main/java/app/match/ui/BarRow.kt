package app.match.ui

import androidx.compose.ui.graphics.Color

/** A labelled value together with the color used to draw it. */
internal data class BarRow(val label: String, val value: Int, val color: Color)
