package app.match.profile

import androidx.compose.runtime.Composable
import app.match.ui.ProfileViewModel
import app.tokens.showTokenScreen

/*
 * The profile tab (route 9), under the name the navigation calls. Its decompiled body is
 * `showTokenScreen` (app/tokens/TokenRequestScreen.kt); its sections are `profileSections`
 * (ProfileSections.kt).
 */

/** The "Profil" tab. [subscription] is the app's current subscription as the shell passes it. */
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    subscription: Any?,
    onGoToMaFiche: () -> Unit,
    onGoToCriteres: () -> Unit,
    onGoToFavoris: () -> Unit,
    onGoToAbonnement: () -> Unit,
    onGoToParametres: () -> Unit,
) {
    showTokenScreen(
        viewModel,
        subscription,
        onGoToMaFiche,
        onGoToCriteres,
        onGoToFavoris,
        onGoToAbonnement,
        onGoToParametres,
    )
}
