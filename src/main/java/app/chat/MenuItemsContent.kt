/*
 * Emits the rename and colour entries of a dropdown menu, plus a reset entry only when reset is
 * true. Each entry first sets expanded to false, which closes the menu, and then runs its
 * callback. The labels are read from FilterSettings.
 */
package app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ColumnScope.MenuItemsContent(
    onRename: () -> Unit,
    onColor: () -> Unit,
    reset: Boolean,
    onReset: () -> Unit,
    expanded: MutableState<Boolean>
) {
    val itemNames = FilterSettings.renameLabel
    val itemColor = FilterSettings.colorLabel
    val itemDescription = FilterSettings.resetLabel
    DropdownMenuItem(
        text = itemNames,
        onClick = {
            expanded.value = false
            onRename()
        }
    )
    DropdownMenuItem(
        text = itemColor,
        onClick = {
            expanded.value = false
            onColor()
        }
    )
    if (reset) {
        DropdownMenuItem(
            text = itemDescription,
            onClick = {
                expanded.value = false
                onReset()
            }
        )
    }
}
