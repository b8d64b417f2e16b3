/*
 * Builds Compose screens for the welcome teaser and for the list of members who viewed a profile,
 * with the cards, text field, pager dots and initial avatar they share, followed by standalone
 * helpers for pointer events, placeholder lists, parent-activity intents, data builders named
 * after bar, line, area and step series, and running a coroutine block. The welcome path reads the
 * teaser view model's state flow and picks loading, empty or carousel content from it. The
 * carousel feeds ProfileTeaserCard pages and restarts auto-scroll whenever dragging starts or
 * stops. The views screen collects two flows from its view model and waits for both stats and
 * visitors before showing anything. It sends unlock requests back through the view model with a
 * remembered controller and coroutine scope.
 */
package app.ui.profile

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Person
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
import avatars.VisitorAvatar
import banners.Banner
import buttons.ButtonRow
import app.ui.components.AppCard
import common.formatCity
import common.joinDetails
import app.ui.BannerStyle as AlertType
import app.ui.ButtonSize
import app.ui.LoadingIndicator
import app.ui.components.cardShadow
import app.ui.components.EmptyState
import footer.AppFooter
import app.util3.AppUtils.Companion.FormTextField as TextInputField
import java.util.Arrays
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import model.ProfileCard
import model.ViewStats
import model.Visitor
import navigation.ScreenId
import profileviews.UnlockVisitorsContent
import profileviews.ViewStatsContent
import profileviews.ViewStatsViewModel
import app.ui.components.AppLogo
import app.ui.RemoteImage
import app.support.IxnoroUtils.VerifiedBadge
import app.theme.appColors
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.LocalAppColors
import app.teaser.TeaserViewModel
import welcome.autoScrollProfiles
import app.ui.Banner as AlertBanner
import widgets.PagedColumn
import widgets.RelativeTimeText
import widgets.ScreenBanner
import widgets.UnlockControllerHost
import widgets.rememberUnlockController

/** Accueil : en-tête de marque, aperçu des profils (chargement, vide ou carrousel) et accès à l'inscription ou à la connexion. */
@Composable
fun WelcomeScreen(viewModel: TeaserViewModel, onStart: () -> Unit, onSignIn: () -> Unit) {
        // Collecting the flow here recomposes the whole screen on each new teaser state; loaded
        // gates the spinner and profiles chooses between the empty view and the carousel.
        val state by viewModel.uiState.collectAsState()
        val isNight = isNightMode()
        // The gradient runs from a background colour that follows night mode into the themed
        // surface, so only the top colour depends on isNightMode directly.
        val bg = if (isNight) AppColors.darkBackground else AppColors.background
        val surface = LocalAppColors.current.surface
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(bg, surface)))) {
            Column(
                Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 24.dp, vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                WelcomeHeader()
                Spacer(Modifier.height(20.dp))
                // weight(1f) gives the preview all the height left after the header, spacers and
                // actions, so the carousel grows or shrinks with the screen while the buttons stay
                // visible.
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    // Order matters: an unloaded state shows the spinner even if profiles already
                    // holds items, and only a loaded empty list falls back to the sign-up
                    // invitation.
                    if (!state.loaded) LoadingState(Modifier.fillMaxSize())
                    else if (state.profiles.isEmpty()) EmptyViewsState(Modifier.fillMaxSize())
                    else ProfileList(state.profiles, onClick = onStart, modifier = Modifier.fillMaxSize())
                }
                Spacer(Modifier.height(20.dp))
                // Tapping any carousel card also calls onStart, so both paths lead to the same
                // action.
                ButtonRow("Commencer", onClick = onStart, modifier = Modifier.fillMaxWidth(), size = ButtonSize.LG)
                Spacer(Modifier.height(4.dp))
                // clip comes before clickable so the press ripple takes the capsule shape, and the
                // padding after them enlarges the touch area around the text.
                Text(
                    "J'ai déjà un compte",
                    modifier = Modifier.clip(AppShapes.capsule).clickable(onClick = onSignIn)
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = if (isNight) AppColors.accentDark else AppColors.accent,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
}

/** Gabarit commun : en-tête de marque, carte de contenu, pied optionnel, version et liens de bas de page. */
@Composable
fun ProfileEditScreen(
        footer: (@Composable () -> Unit)? = null,
        content: @Composable ColumnScope.() -> Unit
) {
        val bg = if (isNightMode()) AppColors.darkBackground else AppColors.background
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(bg, appColors().surface)))) {
            // imePadding precedes verticalScroll so the keyboard inset shrinks the scrolling area
            // and fields hidden by the keyboard can still be scrolled into view.
            Column(
                Modifier.fillMaxSize().systemBarsPadding().imePadding().verticalScroll(rememberScrollState())
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AppLogo(Modifier.size(36.dp), MaterialTheme.colorScheme.primary)
                    Spacer(Modifier.size(10.dp))
                    Text(
                        "Amorelle",
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
                Spacer(Modifier.height(24.dp))
                val shape = MaterialTheme.shapes.large
                // The card is capped at 440dp wide on large screens; the shadow is drawn before
                // clip so it stays outside the clipped shape, and the border is drawn after the
                // background so it sits on top.
                Column(
                    Modifier.fillMaxWidth().widthIn(max = 440.dp).cardShadow(appColors().shadow, shape).clip(shape)
                        .background(MaterialTheme.colorScheme.surface)
                        .border(1.dp, appColors().outline.copy(alpha = 0.6f), shape).padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // content runs in the card's ColumnScope, so its children are spaced 16dp
                    // apart without their own spacers.
                    content()
                }
                // The footer and its spacer appear only when a footer is given; otherwise the
                // version text follows the card after 20dp.
                if (footer != null) {
                    Spacer(Modifier.height(24.dp))
                    footer()
                }
                Spacer(Modifier.height(20.dp))
                Text(
                    "v0.14.3",
                    color = appColors().muted.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(Modifier.height(6.dp))
                AppFooter()
            }
        }
}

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
            label, value, onValueChange, modifier, hint, supportingText, null, singleLine, false, 0, 0,
            minLines, maxLines, onDone, enabled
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
    val unlockController = rememberUnlockController()
    val scope = rememberCoroutineScope()
    val stats = state.stats
    val page = visitors
    // Counts arrive as doubles and are truncated then floored at zero, so 2.9 becomes 2, -1.0
    // becomes 0, and missing stats count as 0.
    val unlockBalance = (stats?.unlockBalance ?: 0.0).toInt().coerceAtLeast(0)
    val lockedCount = (stats?.lockedCount ?: 0.0).toInt().coerceAtLeast(0)
    // The host is composed unconditionally, before any branch, so it is present during loading and
    // empty states as well.
    UnlockControllerHost(unlockController)
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Text(
                "Vues de mon profil",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
        }
        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.outline)
        if (banner != null) {
            ScreenBanner(banner, ScreenId.PROFILE_VIEWS)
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
                    icon = { Icon(Icons.Outlined.Person, contentDescription = null) }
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
                    if (stats.canUnlock && lockedCount > 0) {
                        UnlockVisitorsCard(
                            lockedCount,
                            unlockBalance,
                            state.isUnlocking,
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
                    placeholder = { LoadingIndicator() }
                ) { visitor ->
                    VisitorRow(visitor, onOpenFiche)
                }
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
        UnlockVisitorsContent(lockedCount, unlockBalance, onUnlock, isUnlocking)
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
            val views = visitor.viewCount.toInt().coerceAtLeast(0)
            Text(
                views.toString() + " vue" + (if (views > 1) "s" else ""),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium)
            )
            Text("·", color = LocalAppColors.current.muted, style = MaterialTheme.typography.labelMedium)
            Text("Dernière visite", color = LocalAppColors.current.muted, style = MaterialTheme.typography.labelMedium)
            RelativeTimeText(visitor.lastVisitAt, abbreviated = true, style = MaterialTheme.typography.labelMedium)
        }
        // The click hands back the whole visitor, not only its profile, so the caller gets the
        // visit data too.
        VisitorAvatar(visitor.profile, onClick = { onOpen(visitor) })
    }
}

/** Carte des statistiques de vues. */
@Composable
fun ViewStatsCard(stats: ViewStats) {
    // The two counts are cleaned here while the raw stats object is still passed through to
    // ViewStatsContent.
    val totalViews = stats.totalViews.toInt().coerceAtLeast(0)
    val uniqueViewers = stats.uniqueViewers.toInt().coerceAtLeast(0)
    AppCard(contentPadding = PaddingValues(24.dp)) {
        ViewStatsContent(totalViews, stats, uniqueViewers)
    }
}

/** Carte d'aperçu d'un profil : photo (ou initiale), dégradé sombre en bas et informations principales. */
@Composable
fun ProfileTeaserCard(card: ProfileCard, onClick: () -> Unit, modifier: Modifier) {
    // clip precedes background and clickable so both the surface fill and the ripple follow the
    // extraLarge corners; children draw in order photo, gradient, then text.
    Box(
        modifier.clip(MaterialTheme.shapes.extraLarge).background(LocalAppColors.current.surface)
            .clickable(onClick = onClick)
    ) {
        val photoUrl = card.photoUrl
        val name = card.firstName
        // A null or blank URL skips loading entirely; a failed load falls back to the same initial
        // avatar through the error slot.
        if (photoUrl != null && !photoUrl.isBlank()) {
            RemoteImage(
                photoUrl,
                if (name.isBlank()) "Profil" else name,
                Modifier.fillMaxSize(),
                placeholder = { LoadingIndicator() },
                error = { InitialAvatar(card.firstName, Modifier.fillMaxSize()) },
                contentScale = ContentScale.Crop
            )
        } else {
            InitialAvatar(name, Modifier.fillMaxSize())
        }
        // The transparent-to-78%-black gradient over the bottom 60% keeps the white text readable
        // on bright photos.
        Box(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(0.6f)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.78f))))
        )
        Column(
            Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the name take the remaining width and ellipsize, so the verified
                // badge is never pushed out.
                Text(
                    if (name.isBlank()) "Profil" else name,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.headlineSmall
                )
                if (card.isVerified) {
                    VerifiedBadge(compact = true)
                }
            }
            // Ages of zero or less are dropped; age 28 with city "Lyon" gives "28 ans · Lyon", age
            // 0 gives just "Lyon", and with neither the line is hidden.
            val age = card.age.toInt().takeIf { it > 0 }
            val city = formatCity(card.city)
            val details = listOfNotNull(age?.let { "$it ans" }, if (city.isBlank()) null else city)
                .joinToString(" · ")
            if (!details.isBlank()) {
                Text(details, color = Color.White.copy(alpha = 0.92f), style = MaterialTheme.typography.titleMedium)
            }
            // The middle argument is always null here; the line is hidden when the joined text is
            // blank.
            val occupation = joinDetails(card.occupation, null, card.education)
            if (!occupation.isBlank()) {
                Text(occupation, color = Color.White.copy(alpha = 0.85f), style = MaterialTheme.typography.bodyMedium)
            }
            // takeUnless turns a whitespace-only tagline into null, so it is hidden like a missing
            // one.
            val tagline = card.tagline?.takeUnless { it.isBlank() }
            if (tagline != null) {
                Text(
                    tagline,
                    color = Color.White.copy(alpha = 0.85f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium.copy(fontStyle = FontStyle.Italic)
                )
            }
        }
    }
}

/** Carrousel des profils avec défilement automatique et indicateur de page. */
@Composable
fun ProfileList(profiles: List<ProfileCard>, onClick: () -> Unit, modifier: Modifier) {
    // The page count lambda reads profiles.size, so the pager only asks for indices inside the
    // list and profiles[page] stays in range.
    val pagerState = rememberPagerState(pageCount = { profiles.size })
    // Drag state comes from the pager's own interaction source, so only user swipes count, not
    // programmatic scrolls.
    val isDraggedState = pagerState.interactionSource.collectIsDraggedAsState()
    val isDragged = isDraggedState.value
    // With isDragged as a key the effect is cancelled and relaunched whenever a drag starts or
    // ends, and also when the profile count changes; the State itself is passed so
    // autoScrollProfiles can read the live value while it runs.
    LaunchedEffect(pagerState, profiles.size, isDragged) {
        autoScrollProfiles(profiles, pagerState, isDraggedState)
    }
    Column(modifier) {
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f).fillMaxWidth()) { page ->
            ProfileTeaserCard(profiles[page], onClick, Modifier.fillMaxSize())
        }
        Spacer(Modifier.height(16.dp))
        // currentPage drives the indicator, so the long dot follows both swipes and auto-scroll.
        PageIndicator(profiles.size, pagerState.currentPage)
    }
}
