/*
 * Draws a list of chips inside a FlowRow, with the mode choosing how each element of the untyped
 * list is cast and drawn. Callers must pass elements that match the mode, because every branch
 * casts without checking first.
 */
package app.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.connection.AttrChipView
import app.connection.SoughtCriterionChip
import app.data.model.AttrChip
import app.data.model.SoughtCriterion
import app.theme.ChipShape
import app.theme.LocalAppColors

class ChipFlowContent(
    private val mode: Int,
    private val items: List<*>,
) {
    // Renders the items of a FlowRow; mode 0 shows attribute chips, mode 1 sought criteria, others plain labels.
    @Composable
    fun FlowRowScope.Content() {
        when (mode) {
            0 -> for (item in items) {
                // If an element is not an AttrChip, this cast throws ClassCastException during
                // composition; the SoughtCriterion cast in mode 1 fails the same way.
                AttrChipView(item as AttrChip)
            }
            1 -> for (item in items) {
                SoughtCriterionChip(item as SoughtCriterion)
            }
            else -> for (label in items as List<String>) {
                // The clip, border and background share ChipShape, so the fill and the outline
                // follow the same rounded edge, and the padding is inside both.
                Text(
                    label,
                    modifier = Modifier
                        .clip(ChipShape)
                        .border(1.dp, LocalAppColors.current.border, ChipShape)
                        .background(LocalAppColors.current.background)
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
