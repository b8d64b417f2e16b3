package app.match.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.RequestStatus2
import app.match.ui.LogoutButton
import app.match.ui.MenuAction
import app.match.ui.ProfileUiState
import app.match.ui.SettingsMenu
import app.match.ui.TokenStats
import app.match.ui.TokenUsageCardContent
import app.match.ui.ProfileViewModel
import app.theme.LocalAppColors
import app.tokens.showShareButton
import app.tokens.showShareSection
import app.tokens.showStatistics
import app.tokens.showVersionInfo
import app.ui.LoadingIndicator
import app.ui.components.MtCard

/*
 * The profile tab (route 9). Its decompiled body is `showTokenScreen` (app/tokens/
 * TokenRequestScreenWaiting.kt, pending), whose sections (`profileSections`) exist nowhere; this
 * is that body under the name the navigation calls. The sections are the ported pieces
 * (`showStatistics`, `showShareSection`, `showShareButton`, `showVersionInfo` in
 * app/tokens/TokenRequestScreen.kt; `SettingsMenu`, `LogoutButton` and money's
 * `TokenUsageCardContent` in app/match/ui), and the name and e-mail card written from the view
 * model's state.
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
    val uiState = viewModel.uiStateFlow.collectAsState()
    val context = LocalContext.current
    val listState = rememberLazyListState()
    val colors = LocalAppColors.current

    // Until the profile has loaded, only the indicator is shown.
    if (!uiState.value.profileLoaded) {
        LoadingIndicator()
        return
    }
    val state = uiState.value

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            MtCard {
                Text(state.getDisplayName(), style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold))
                state.email?.let { Text(it, color = colors.textMuted, style = MaterialTheme.typography.bodyMedium) }
            }
        }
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
