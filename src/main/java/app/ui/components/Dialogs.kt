package app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.LocalAppColors
import app.ui.ButtonSize
import app.ui.ButtonStyle

/** Dialogs shared by the screens. */
object Dialogs {

    /**
     * Asks to confirm an action: [title], [text], a confirm button ([confirmLabel], in the danger
     * colour when [isDestructive]) and a dismiss button. While [isLoading] the confirm button spins
     * and neither button nor a tap outside does anything.
     */
    @JvmStatic
    @Composable
    fun ConfirmDialog(
        title: String,
        text: String,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
        confirmLabel: String = "Confirmer",
        dismissLabel: String = "Annuler",
        isDestructive: Boolean = false,
        isLoading: Boolean = false,
    ) {
        AlertDialog(
            onDismissRequest = { if (!isLoading) onDismiss() },
            confirmButton = {
                MtButton(
                    confirmLabel, onConfirm, style = if (isDestructive) ButtonStyle.DESTRUCTIVE else ButtonStyle.PRIMARY,
                    size = ButtonSize.SM, loading = isLoading
                )
            },
            dismissButton = {
                MtButton(dismissLabel, onDismiss, style = ButtonStyle.GHOST, size = ButtonSize.SM, enabled = !isLoading)
            },
            title = { Text(title, style = MaterialTheme.typography.titleMedium) },
            text = { Text(text, color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodyMedium) },
            containerColor = LocalAppColors.current.surface,
        )
    }
}
