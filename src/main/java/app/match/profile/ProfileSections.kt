package app.match.profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.data.model.RequestStatus2
import app.match.ui.LogoutButton
import app.match.ui.MenuAction
import app.match.ui.ProfileUiState
import app.match.ui.ProfileViewModel
import app.match.ui.SettingsMenu
import app.match.ui.TokenStats
import app.match.ui.TokenUsageCardContent
import app.tokens.showProfilePhoto
import app.tokens.showShareButton
import app.tokens.showShareSection
import app.tokens.showStatistics
import app.tokens.showVersionInfo
import app.ui.components.MtCard

/*
 * The profile tab's sections, which `showTokenScreen` (app/tokens/TokenRequestScreen.kt) lays out
 * in its list; they exist nowhere in the tree. Each is a ported piece (`showProfilePhoto`,
 * `showStatistics`, `showShareSection`, `showShareButton`, `showVersionInfo`; `SettingsMenu`,
 * `LogoutButton` and money's `TokenUsageCardContent` in app/match/ui). [subscription] is passed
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
    item {
        // A missing or blank period label falls back to "ce mois".
        showStatistics(tokenStats(state), state.entitlement?.periodLabel?.takeIf { it.isNotBlank() } ?: "ce mois")
    }
    item { MtCard { TokenUsageCardContent(state.pricing) } }
    item { SettingsMenu(onGoToMaFiche, onGoToCriteres, onGoToFavoris, onGoToAbonnement, onGoToParametres) }
    item { showShareSection(state.referral) }
    item { showShareButton(remember(viewModel, context) { MenuAction(viewModel, context, 0) }) }
    item { LogoutButton(viewModel, context, uiState) }
    state.versionGate?.let { gate ->
        item { showVersionInfo(gate) }
    }
}

/**
 * The statistics card's figures from the view model's state, counted as the first commit counts
 * them for the requests tab: received requests by status, sent ones accepted (the success rate; 0
 * with none sent), and the period's connection tokens used of the monthly limit (0 with no limit).
 */
private fun tokenStats(state: ProfileUiState): TokenStats {
    val received = state.received
    val sent = state.sent
    val pending = received.count { it.status == RequestStatus2.PENDING }
    val accepted = received.count { it.status == RequestStatus2.ACCEPTED }
    val declined = received.count { it.status == RequestStatus2.DECLINED }
    val sentAccepted = sent.count { it.status == RequestStatus2.ACCEPTED }
    val rate = if (sent.isNotEmpty()) sentAccepted.toFloat() / sent.size else 0f
    val used = state.entitlement?.consumed?.toInt() ?: 0
    val limit = state.entitlement?.limits?.maxNewMatchesPerMonth?.toInt() ?: 0
    val usage = if (limit > 0) used.toFloat() / limit else 0f
    return TokenStats(
        received.size, pending, accepted, declined, received.size - pending - accepted - declined,
        sent.size, sentAccepted, state.threadsCount, rate, used, limit, usage, state.entitlement != null,
    )
}
