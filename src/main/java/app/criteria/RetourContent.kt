package app.criteria

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import app.ui.PasswordIcons

/** The back arrow ("Retour") in the colour scheme's onSurface. */
object RetourContent {
    @Composable
    operator fun invoke() {
        Icon(PasswordIcons.arrowBackIcon(), "Retour", tint = MaterialTheme.colorScheme.onSurface)
    }
}
