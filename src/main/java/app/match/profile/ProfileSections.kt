package app.match.profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.match.ui.LogoutButton
import app.match.ui.MenuAction
import app.match.ui.ProfileUiState
import app.match.ui.ProfileViewModel
import app.match.ui.SettingsMenu
import app.match.ui.TokenUsageCardContent
import app.screens.ProfileListContent
import app.tokens.showProfilePhoto
import app.tokens.showShareButton
import app.tokens.showShareSection
import app.tokens.showVersionInfo
import app.ui.components.MtCard

/*
 * The profile tab's sections, which `showTokenScreen` (app/tokens/TokenRequestScreen.kt) lays out
 * in its list; they exist nowhere in the tree. Each is a ported piece (`showProfilePhoto`,
 * `showStatistics` with the first commit's figures from `ProfileListContent` opcode 3,
 * `showShareSection`, `showShareButton`, `showVersionInfo`; `SettingsMenu`, `LogoutButton` and money's `TokenUsageCardContent` in app/match/ui). [subscription] is passed
 * through by the graph; the view model's state has what the sections show, so nothing reads it.
 */
@Suppress("UNUSED_PARAMETER")
internal fun LazyListScope.profileSections(
    subscription: Any?,
    onGoToAbonnement: () -> Unit,
    uiState: State<ProfileUiState>,
    viewModel: ProfileViewModel,
    context: Context,
    onGoToMaFiche: () -> Unit,
    onGoToCriteres: () -> Unit,
    onGoToFavoris: () -> Unit,
    onGoToParametres: () -> Unit,
) {
    val state = uiState.value
    item { showProfilePhoto(state, onGoToMaFiche) }
    item { ProfileListContent(uiState, 3).Content() }
    item { MtCard { TokenUsageCardContent(state.pricing) } }
    item { SettingsMenu(onGoToMaFiche, onGoToCriteres, onGoToFavoris, onGoToAbonnement, onGoToParametres) }
    item { showShareSection(state.referral) }
    item { showShareButton(remember(viewModel, context) { MenuAction(viewModel, context, 0) }) }
    item { LogoutButton(viewModel, context, uiState) }
    state.versionGate?.let { gate ->
        item { showVersionInfo(gate) }
    }
}
