package app.match.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.match.ui.MenuAction
import app.match.ui.ProfileViewModel
import app.theme.LocalAppColors
import app.ui.LoadingIndicator
import app.ui.components.MtCard

/*
 * The profile tab (route 9). Its decompiled body is `showTokenScreen` in app/tokens/
 * TokenRequestScreen.kt (pending), whose sections (`profileSections`) exist nowhere; this is that
 * body under the name the navigation calls, with the sections written from the view model's
 * state: who is signed in, the request and discussion counts, the connection tokens, the
 * navigation rows (as SettingsMenu in app/match/ui), share the app, sign out, the version.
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
            MtCard {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    StatCell("Reçues", state.received.size)
                    StatCell("Envoyées", state.sent.size)
                    StatCell("Discussions", state.threadsCount)
                }
            }
        }
        state.entitlement?.let { entitlement ->
            item {
                // Same wording as TokenUsageSection: zero or fewer left reads as all used.
                val remaining = entitlement.limits.maxNewMatchesPerMonth.toInt() + entitlement.bonusCredits.toInt() - entitlement.consumed.toInt()
                MtCard {
                    Text(
                        if (remaining > 0) "Il vous reste $remaining token${if (remaining > 1) "s" else ""} de mise en relation."
                        else "Vous avez utilisé tous vos tokens de mise en relation.",
                        color = colors.textMuted,
                    )
                }
            }
        }
        item {
            MtCard(padding = PaddingValues(0.dp)) {
                MenuRow("Ma fiche", "Votre fiche matrimoniale", onGoToMaFiche)
                HorizontalDivider(thickness = 1.dp, color = colors.border)
                MenuRow("Mes critères", "Qui vous recherchez", onGoToCriteres)
                HorizontalDivider(thickness = 1.dp, color = colors.border)
                MenuRow("Mes favoris", "Profils mis de côté", onGoToFavoris)
                HorizontalDivider(thickness = 1.dp, color = colors.border)
                MenuRow("Abonnement", "Formules & paiement", onGoToAbonnement)
                HorizontalDivider(thickness = 1.dp, color = colors.border)
                MenuRow("Paramètres", "Compte & préférences", onGoToParametres)
            }
        }
        state.referral?.code?.let { code ->
            item { MtCard { Text("Votre code de parrainage : $code") } }
        }
        item {
            MtCard(padding = PaddingValues(0.dp)) {
                MenuRow("Partager l'application", "Faites découvrir l'application à vos proches", remember(viewModel, context) { MenuAction(viewModel, context, 0) })
            }
        }
        item {
            MtCard(padding = PaddingValues(0.dp)) {
                Text(
                    text = if (state.signingOut) "Déconnexion…" else "Se déconnecter",
                    color = colors.danger,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    modifier = Modifier.fillMaxWidth()
                        .clickable(enabled = !state.signingOut, onClick = remember(viewModel, context) { MenuAction(viewModel, context, 1) })
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                )
            }
        }
        state.versionGate?.let { gate ->
            item { Text("Dernière version : ${gate.latestVersionName}", color = colors.textMuted, style = MaterialTheme.typography.labelSmall) }
        }
    }
}

@Composable
private fun StatCell(label: String, value: Int) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value.toString(), style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold))
        Text(label, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.labelSmall)
    }
}

/** A navigation row: title, subtitle, the whole row clickable (showInfoRow's layout). */
@Composable
private fun MenuRow(title: String, subtitle: String, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(title, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium))
        Text(subtitle, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.labelSmall)
    }
}
