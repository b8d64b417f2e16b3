package app.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.badge.BadgeButton
import app.counter.CounterButton

/**
 * Rangée d'actions affichée dans une section : deux boutons avec compteur et action.
 * Les trois valeurs de [selector] produisent le même contenu.
 */
class SearchSectionContent(
    val primaryCount: Int, val onPrimaryClick: () -> Unit,
    val secondaryCount: Int, val onSecondaryClick: () -> Unit,
    val selector: Int,
) {
    @Composable
    fun Content() {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The primary button comes first in the row; both buttons take a null modifier.
            BadgeButton.show(primaryCount, onPrimaryClick, null)
            CounterButton.show(secondaryCount, onSecondaryClick, null)
        }
    }

}
