package app.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.appColors
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.components.AppLogo
import app.ui.profile.isNightMode
import app.util.AppButton

/**
 * Screen shown to administrator accounts, which the mobile app does not serve (ported from the
 * decompiled `AppUtils.AdminAccountScreen` and its restart lambda in `app/util3/AppUtilsRest.kt`).
 */
@Composable
fun AdminAccountScreen(
    onOpenAdmin: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The top of the gradient follows night mode; the bottom always uses the surface color.
    val top = if (isNightMode()) AppPalette.darkBackground else AppPalette.lightBackground
    Box(
        Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(top, appColors().surface))),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppLogo(Modifier.size(56.dp), AppPalette.brand)
            Spacer(Modifier.height(24.dp))
            Text(
                "Compte administrateur",
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                "Ce compte est un compte administrateur. L'application mobile est r\u00e9serv\u00e9e aux membres. Connectez-vous sur portal.example/admin depuis un navigateur.",
                color = appColors().textMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(28.dp))
            AppButton("Ouvrir portal.example/admin", onOpenAdmin, Modifier.fillMaxWidth(), variant = ButtonVariant.PRIMARY, size = ButtonSize.LG)
            Spacer(Modifier.height(12.dp))
            AppButton("Retour \u00e0 la connexion", onDismiss, Modifier.fillMaxWidth(), variant = ButtonVariant.GHOST, size = ButtonSize.MD)
        }
    }
}
