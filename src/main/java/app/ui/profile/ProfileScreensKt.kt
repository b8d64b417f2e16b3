/*
 * Shared pieces of the welcome and profile screens: the boxed error message, the pager dots, the
 * empty, loading and header blocks of the welcome preview, the night-mode check and the initial
 * avatar; the welcome screen (teaser carousel) and its cards. The other screens wait in
 * ProfileScreensWaiting.kt for their view models.
 */
package app.ui.profile

import android.content.res.Configuration
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.theme.appColors
import app.ui.components.AppFooter
import app.ui.components.cardShadow
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import app.data.model.CarouselProfileDto as ProfileCard
import app.support.IxnoroUtils.VerifiedBadge
import app.teaser.AutoAdvanceCoroutine
import app.teaser.TeaserViewModel
import app.teaser.emptyImageSlot
import app.teaser.photoErrorSlot
import app.teaser.profileCarouselPage
import app.ui.ButtonSize
import app.ui.RemoteImage
import app.ui.components.MtButton
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.LocalAppColors
import app.ui.LoadingIndicator
import app.ui.components.AppLogo

/** Message d'erreur encadré, sur un fond teinté de la couleur d'erreur. */
@Composable
fun MessageText(message: String) {
        // The same error colour is used at 10% opacity for the fill, 30% for the border and full
        // strength for the text; clip precedes background so the fill follows the rounded shape.
        val color = LocalAppColors.current.error
        val shape = MaterialTheme.shapes.small
        Text(
            message,
            modifier = Modifier.fillMaxWidth().clip(shape).border(1.dp, color.copy(alpha = 0.3f), shape)
                .background(color.copy(alpha = 0.1f)).padding(horizontal = 12.dp, vertical = 8.dp),
            color = color,
            style = MaterialTheme.typography.bodyMedium
        )
}

/** Indicateur de page : une pastille par profil, allongée pour la page courante. */
@Composable
fun PageIndicator(count: Int, selectedIndex: Int, modifier: Modifier = Modifier) {
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One dot per index from 0 to count - 1; count 0 draws nothing and an out-of-range
        // selectedIndex leaves every dot short. Example: count 4, selectedIndex 1 gives dots 8,
        // 20, 8 and 8dp wide, all 8dp tall.
        for (index in 0 until count) {
            val selected = index == selectedIndex
            val color = if (selected) MaterialTheme.colorScheme.primary else LocalAppColors.current.outline
            Box(
                Modifier.padding(horizontal = 3.dp).size(if (selected) 20.dp else 8.dp, 8.dp)
                    .clip(AppShapes.capsule).background(color)
            )
        }
    }
}

/** État vide de l'aperçu : invitation à créer un compte. */
@Composable
fun EmptyViewsState(modifier: Modifier) {
    // Uses the same shape and surface as LoadingState, so swapping between the two keeps the frame
    // unchanged.
    Box(
        modifier.clip(MaterialTheme.shapes.extraLarge).background(LocalAppColors.current.surface).padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppLogo(Modifier.size(56.dp), MaterialTheme.colorScheme.primary)
            Text(
                "Votre histoire commence ici",
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                "Créez votre compte pour découvrir des profils vérifiés et faire de belles rencontres, en toute confiance.",
                color = LocalAppColors.current.muted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/** En-tête de l'accueil : logo, nom de l'application et accroche. */
@Composable
fun WelcomeHeader() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppLogo(Modifier.size(40.dp), MaterialTheme.colorScheme.primary)
            Spacer(Modifier.size(10.dp))
            Text(
                "Amorelle",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineMedium
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            "Des rencontres sérieuses, vérifiées.",
            color = LocalAppColors.current.muted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun LoadingState(modifier: Modifier = Modifier) {
    // Shares shape and fill with EmptyViewsState so the preview area looks the same while loading.
    Box(
        modifier.clip(MaterialTheme.shapes.extraLarge).background(LocalAppColors.current.surface),
        contentAlignment = Alignment.Center
    ) {
        LoadingIndicator()
    }
}

/** Détecte si le device est en mode sombre */
@Composable
fun isNightMode(): Boolean {
    // Reading LocalConfiguration subscribes the caller to configuration changes, so toggling night
    // mode recomposes whoever calls this.
    val config = LocalConfiguration.current
    // The mask isolates the night bits; an undefined night mode counts as day.
    return (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

// MARK: - Avatar de repli : une initiale blanche sur fond dégradé.

@Composable
fun InitialAvatar(name: String, modifier: Modifier) {
    Box(
        modifier = modifier.background(
            Brush.linearGradient(listOf(AppColors.avatarGradientStart, AppColors.avatarGradientEnd))
        ),
        contentAlignment = Alignment.Center
    ) {
        // Trimming keeps leading spaces from producing a blank initial: "  léa" gives "L", while
        // an empty or all-blank name falls back to the heart.
        val first = name.trim().firstOrNull()
        val initial = if (first != null) first.toString().uppercase() else "♥"
        Text(
            text = initial,
            color = Color.White.copy(alpha = 0.92f),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.displayLarge
        )
    }
}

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
                MtButton("Commencer", onClick = onStart, modifier = Modifier.fillMaxWidth(), size = ButtonSize.LG)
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
        val name = card.publicAlias
        // A null or blank URL skips loading entirely; a failed load falls back to the same initial
        // avatar through the error slot.
        if (photoUrl != null && !photoUrl.isBlank()) {
            RemoteImage(
                photoUrl,
                if (name.isBlank()) "Profil" else name,
                Modifier.fillMaxSize(),
                placeholder = emptyImageSlot,
                error = photoErrorSlot(card),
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
                if (card.verifiedBadge) {
                    VerifiedBadge(compact = true)
                }
            }
            // Ages of zero or less are dropped; age 28 in "🇳🇪 Niger" gives "28 ans · 🇳🇪 Niger", age
            // 0 gives just the country, and with neither the line is hidden.
            val age = card.ageYears.toInt().takeIf { it > 0 }
            val city = listOfNotNull(card.residenceCountryEmoji, card.residenceCountryLabel).joinToString(" ").trim()
            val details = listOfNotNull(age?.let { "$it ans" }, if (city.isBlank()) null else city)
                .joinToString(" · ")
            if (!details.isBlank()) {
                Text(details, color = Color.White.copy(alpha = 0.92f), style = MaterialTheme.typography.titleMedium)
            }
            // takeUnless turns a whitespace-only tagline into null, so it is hidden like a missing
            // one.
            val tagline = card.highlight?.takeUnless { it.isBlank() }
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
        AutoAdvanceCoroutine(profiles.map { it.photoUrl.orEmpty() }, pagerState, isDraggedState).invoke(this)
    }
    Column(modifier) {
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f).fillMaxWidth(), pageContent = profileCarouselPage(profiles, onClick))
        Spacer(Modifier.height(16.dp))
        // currentPage drives the indicator, so the long dot follows both swipes and auto-scroll.
        PageIndicator(profiles.size, pagerState.currentPage)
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
                    Modifier.widthIn(max = 440.dp).fillMaxWidth().cardShadow(appColors().shadow, shape).clip(shape)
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
