/*
 * "Vues de mon profil" (P6), the first commit's screen (moved here from ProfileScreensWaiting.kt,
 * the rest of ProfileScreensKt): the counts, the unlock of the hidden visitors through the token
 * prompt, its outcome, and the visitors' list (profileViews:myViewers, by pages). Its view model is
 * ViewersViewModel; the token prompt is AccountState, answered by UnlockControllerHost.
 */
package app.ui.profile

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import app.ui.PasswordIcons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.components.AppCard
import app.ui.BannerStyle as AlertType
import app.ui.ButtonSize
import app.ui.LoadingIndicator
import app.ui.components.EmptyState
import app.util3.AppUtils.Companion.FormTextField as TextInputField
import app.data.model.MyViewsCountDto as ViewStats
import app.data.model.ProfileViewerDto as Visitor
import app.viewers.UnlockButtonContent as UnlockVisitorsContent
import app.viewers.ViewStatsCard as ViewStatsContent
import app.viewers.ViewersViewModel as ViewStatsViewModel
import app.ui.RemoteImage
import app.theme.appColors
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.LocalAppColors
import app.ui.Banner as AlertBanner

import androidx.compose.runtime.remember
import app.data.model.PublicProfileDto
import app.ralretor.AccountState
import app.time.DateFormats
import app.ui.PagedList as PagedColumn
import app.teaser.viewerItem
import app.ui.components.Dialogs
import kotlinx.coroutines.flow.update
import premium.features.Feature as Banner

/**
 * Forwards every argument positionally to TextInputField; the fixed null, false, 0 and 0 between
 * singleLine and minLines fill that function's intervening parameters, so a change to its
 * parameter order would shift values here without an error. enabled has no default, so every
 * caller must pass it.
 */
@Composable
fun ProfileTextField(
        label: String?,
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier = Modifier,
        hint: String? = null,
        supportingText: String? = null,
        singleLine: Boolean = false,
        minLines: Int = 1,
        maxLines: Int = 6,
        onDone: (() -> Unit)? = null,
        enabled: Boolean
) {
        TextInputField(
            label ?: "", value, onValueChange, modifier, hint, supportingText, null, false, !singleLine, minLines, maxLines,
            onImeAction = onDone, enabled = enabled
        )
}

/** Écran « Vues de mon profil » : statistiques, déblocage des visiteurs masqués et liste des visiteurs. */
@Composable
fun ProfileViewsScreen(
    viewModel: ViewStatsViewModel,
    onBack: () -> Unit,
    onOpenFiche: (Visitor) -> Unit,
    banner: Banner?
) {
    // uiState carries the stats, unlock progress and messages, while visitors carries the paged
    // list; both are needed before content is shown.
    val state by viewModel.uiState.collectAsState()
    val visitors by viewModel.visitors.collectAsState()
    val unlockController = remember { AccountState() }
    val scope = rememberCoroutineScope()
    val stats = state.counts
    val page = visitors
    // Counts arrive as doubles and are truncated then floored at zero, so 2.9 becomes 2, -1.0
    // becomes 0, and missing stats count as 0.
    val unlockBalance = (stats?.unlockCost ?: 0.0).toInt().coerceAtLeast(0)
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
                Icon(PasswordIcons.arrowBackIcon(), contentDescription = null)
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
        // Until both stats and the visitor page exist only the loader is shown.
        if (stats != null && page != null) {
            // Truncation applies here too, so a total of 0.5 counts as no views and shows the
            // empty state.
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
                    ViewStatsCard(stats)
                    // The card needs both permission and at least one hidden visitor; a zero
                    // balance still shows it.
                    if (stats.unlockEnabled && lockedCount > 0) {
                        UnlockVisitorsCard(
                            lockedCount,
                            unlockBalance,
                            state.unlocking,
                            onUnlock = {
                                viewModel.unlockVisitors(scope, unlockController, lockedCount, unlockBalance)
                            }
                        )
                    }
                    // Copying the property into a local lets the null check smart-cast; success
                    // and error banners can both show, and tapping either calls dismissMessages.
                    val successMessage = state.successMessage
                    if (successMessage != null) {
                        AlertBanner(
                            "Visiteurs débloqués",
                            Modifier.clickable(onClick = viewModel::dismissMessages),
                            successMessage,
                            AlertType.SUCCESS
                        )
                    }
                    val errorMessage = state.errorMessage
                    if (errorMessage != null) {
                        AlertBanner(
                            "Déblocage impossible",
                            Modifier.clickable(onClick = viewModel::dismissMessages),
                            errorMessage,
                            AlertType.ERROR
                        )
                    }
                }
                // weight(1f) hands the list all height below the stats column, which keeps its
                // natural height; keying rows by visitor id keeps each row's state with its
                // visitor as pages load.
                PagedColumn(
                    page,
                    Modifier.fillMaxWidth().weight(1f),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    key = { visitor: Visitor -> visitor.id },
                    emptyContent = { LoadingIndicator() },
                    itemContent = viewerItem(onOpenFiche),
                )
            }
        } else {
            LoadingIndicator()
        }
    }
}

/** Carte proposant de débloquer les visiteurs masqués. */
@Composable
fun UnlockVisitorsCard(lockedCount: Int, unlockBalance: Int, isUnlocking: Boolean, onUnlock: () -> Unit) {
    AppCard(contentPadding = PaddingValues(16.dp, 14.dp, 16.dp, 14.dp)) {
        // Note the argument order: onUnlock is passed before isUnlocking, unlike this function's
        // own parameters.
        with(UnlockVisitorsContent(lockedCount, unlockBalance, onUnlock, !isUnlocking)) { Content() }
    }
}

/** Ligne d'un visiteur : nombre de vues, date de la dernière visite, puis son avatar. */
@Composable
fun VisitorRow(visitor: Visitor, onOpen: (Visitor) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(
            Modifier.padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Truncated and floored like the stats, so a negative count shows 0; the plural suffix
            // applies only above 1, giving "0 vue", "1 vue", "2 vues".
            val views = visitor.viewsCount.toInt().coerceAtLeast(0)
            Text(
                views.toString() + " vue" + (if (views > 1) "s" else ""),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium)
            )
            Text("·", color = LocalAppColors.current.muted, style = MaterialTheme.typography.labelMedium)
            Text("Dernière visite", color = LocalAppColors.current.muted, style = MaterialTheme.typography.labelMedium)
            Text(DateFormats.formatRelativeTime(visitor.lastViewedAt), color = LocalAppColors.current.muted, style = MaterialTheme.typography.labelMedium)
        }
        // The click hands back the whole visitor, not only its profile, so the caller gets the
        // visit data too.
        VisitorAvatar(visitor.fiche, onClick = { onOpen(visitor) })
    }
}

/** Carte des statistiques de vues. */
@Composable
fun ViewStatsCard(stats: ViewStats) {
    // The two counts are cleaned here while the raw stats object is still passed through to
    // ViewStatsContent.
    val totalViews = stats.totalViews.toInt().coerceAtLeast(0)
    val uniqueViewers = stats.distinctViewers.toInt().coerceAtLeast(0)
    AppCard(contentPadding = PaddingValues(24.dp)) {
        with(ViewStatsContent(totalViews, stats, uniqueViewers)) { Content() }
    }
}

/** A visitor's fiche: its initial, alias and country; a tap opens it. */
@Composable
fun VisitorAvatar(profile: PublicProfileDto, onClick: () -> Unit) {
    val name = if (profile.isAnonymous) "Anonyme" else profile.publicAlias
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        InitialAvatar(name, Modifier.size(40.dp))
        Column {
            Text(name, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
            profile.residenceCountryLabel?.let { Text(it, color = LocalAppColors.current.muted, style = MaterialTheme.typography.bodySmall) }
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
