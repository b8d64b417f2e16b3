/*
 * Draws chips that let the user pick a nullable Boolean answer and reports each tap through
 * onSelect; mode decides whether null is offered as a choice.
 */
package app.criteria

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.ui.components.MtChip as FilterChip

/**
 * Yes/no choice chips; modes other than 0 also offer a "no preference" chip.
 */
class FlowRowOptions(
    val selected: Boolean?,
    val onSelect: (Boolean?) -> Unit,
    val mode: Int,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        when (mode) {
            0 -> {
                // In mode 0 a null selection highlights neither chip, because each chip compares
                // with == true or == false.
                FilterChip(
                    label = "Oui",
                    selected = selected == true,
                    onClick = { onSelect(true) },
                )
                FilterChip(
                    label = "Non",
                    selected = selected == false,
                    onClick = { onSelect(false) },
                )
            }
            else -> {
                // Here null is a real answer: this chip is highlighted when selected is null and
                // sends null back when tapped.
                FilterChip(
                    label = "Peu importe",
                    selected = selected == null,
                    onClick = { onSelect(null) },
                )
                FilterChip(
                    label = "Oui",
                    selected = selected == true,
                    onClick = { onSelect(true) },
                )
                FilterChip(
                    label = "Non",
                    selected = selected == false,
                    onClick = { onSelect(false) },
                )
            }
        }
    }
}
