package app.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.util.AppButton
import androidx.compose.ui.unit.dp

/**
 * Quick token amounts under "Obtenir des tokens", written from its caller (AuthScreenContent's
 * token action): a tap hands the amount to [onPick].
 */
@Composable
fun TokenShortcuts(onPick: (String) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (amount in listOf(1, 5, 10)) {
            AppButton("+$amount", { onPick(amount.toString()) }, variant = ButtonVariant.GHOST, size = ButtonSize.SM)
        }
    }
}
