/*
 * "Vues de mon profil" (P6) on the viewers view model as it is: the counts, the unlock of the
 * hidden visitors through the token prompt, and the messages. The list of visitors of the first
 * commit's screen (ProfileScreensWaiting.kt) waits for a visitors feed in the view model.
 */
package app.ui.profile

import app.ui.PasswordIcons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ralretor.AccountState
import app.theme.LocalAppColors
import app.ui.Banner as AlertBanner
import app.ui.BannerStyle as AlertType
import app.ui.LoadingIndicator
import app.ui.components.AppCard
import app.ui.components.Dialogs
import app.ui.components.EmptyState
import app.viewers.UnlockButtonContent
import app.viewers.UnlockSuspendLambda
import app.viewers.ViewStatsCard
import app.viewers.ViewersViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import premium.features.Feature

/** Écran « Vues de mon profil » : statistiques et déblocage des visiteurs masqués. */
@Composable
fun ProfileViewsScreen(
    viewModel: ViewersViewModel,
    onBack: () -> Unit,
    onOpenFiche: (String) -> Unit,
    banner: Feature?
) {
    val state by viewModel.uiState.collectAsState()
    val unlockController = remember { AccountState() }
    val scope = rememberCoroutineScope()
    val stats = state.counts
    // Counts arrive as doubles and are truncated then floored at zero, so 2.9 becomes 2 and -1.0
    // becomes 0.
    val unlockCost = (stats?.unlockCost ?: 0.0).toInt().coerceAtLeast(0)
    val lockedCount = (stats?.lockedViewers ?: 0.0).toInt().coerceAtLeast(0)
    // The host is composed unconditionally, before any branch, so it is present during loading and
    // empty states as well.
    UnlockControllerHost(unlockController)
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(PasswordIcons.passwordIcon(), contentDescription = null)
            }
            Text(
                "Vues de mon profil",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
        }
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.outline)
        if (banner != null) {
            AlertBanner(banner.title, Modifier.padding(16.dp), banner.headline, AlertType.BRAND)
        }
        if (stats != null) {
            if (stats.totalViews.toInt().coerceAtLeast(0) == 0) {
                EmptyState(
                    "Personne n'a encore consulté votre fiche",
                    Modifier.padding(top = 48.dp),
                    "Dès qu'un membre ouvrira votre fiche, vous le verrez ici.",
                    icon = { Icon(PasswordIcons.lazyIcon12.value as ImageVector, contentDescription = null) }
                )
            } else {
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        "Les membres qui ont consulté votre fiche.",
                        color = LocalAppColors.current.muted,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    AppCard(contentPadding = PaddingValues(24.dp)) {
                        with(ViewStatsCard(stats.totalViews.toInt().coerceAtLeast(0), stats, stats.distinctViewers.toInt().coerceAtLeast(0))) { Content() }
                    }
                    // The card needs both permission and at least one hidden visitor.
                    if (stats.unlockEnabled && lockedCount > 0) {
                        val onUnlock = {
                            scope.launch {
                                UnlockSuspendLambda(unlockController, lockedCount, unlockCost, viewModel).invokeSuspend()
                            }
                            Unit
                        }
                        AppCard(contentPadding = PaddingValues(16.dp, 14.dp, 16.dp, 14.dp)) {
                            with(UnlockButtonContent(lockedCount, unlockCost, onUnlock, !state.unlocking)) { Content() }
                        }
                    }
                    // Success and error banners can both show; tapping either clears both.
                    val dismiss = { viewModel.uiState.update { it.copy(successMessage = null, errorMessage = null) } }
                    val successMessage = state.successMessage
                    if (successMessage != null) {
                        AlertBanner("Visiteurs débloqués", Modifier.clickable(onClick = dismiss), successMessage, AlertType.SUCCESS)
                    }
                    val errorMessage = state.errorMessage
                    if (errorMessage != null) {
                        AlertBanner("Déblocage impossible", Modifier.clickable(onClick = dismiss), errorMessage, AlertType.ERROR)
                    }
                }
            }
        } else {
            LoadingIndicator()
        }
    }
}

/** The token prompt of [state]: the waiting spend, answered by confirming or cancelling. */
@Composable
fun UnlockControllerHost(state: AccountState) {
    val request = state.request ?: return
    Dialogs.ConfirmDialog(
        title = request.title,
        text = request.note ?: "",
        onConfirm = { state.answer(true) },
        onDismiss = { state.answer(false) },
        confirmLabel = "Utiliser ${request.cost} token" + (if (request.cost > 1) "s" else ""),
    )
}
