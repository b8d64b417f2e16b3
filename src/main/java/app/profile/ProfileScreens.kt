/*
 * Draws the discover tab. browseScreen collects the view model's combined state and shows the
 * result at index overlapSize, and DeckCard renders that profile's photo, name, marks and details.
 * One offset animatable moves the card with the finger and another fades each new card in; both
 * reset whenever the current card's id changes. Passing slides the card out first and does nothing
 * while a connection request is loading. A shared notice state carries the connect flow's messages
 * and clears itself after a delay.
 */
package app.profile

import app.ui.PasswordIcons
import app.navigation.FavoriteBadge
import app.navigation.FavoriteIcon
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.LocalContentColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.browse.BrowseAction
import app.browse.BrowseViewModel
import app.browse.ClearAfterDelay
import app.browse.OffsetByDelta
import app.browse.PassWithSwipeRef
import app.browse.RetryStep
import app.browse.RevealAnimation
import app.browse.SnapBack
import app.browse.rememberConnectRequest
import app.browse.SwipeOutAnimation
import app.connection.resolveFicheState
import app.connection2.MatchRequestRepository
import app.connection2.photoSection
import app.connection2.tokenBanner
import app.data.model.PublicProfileDto
import app.support.IxnoroUtils.VerifiedBadge
import app.theme.LocalAppColors
import app.ui.LoadingIndicator
import app.ui.components.AppCard
import app.ui.components.EmptyState
import app.ui.profile.ErrorState
import app.util.AppButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** The discover tab under the name the graph calls it by (ComposableRoute's tab 0). */
object ProfileScreens {
    /**
     * The discover deck (M1/M2; written from its caller in the graph and BrowseViewModel's state,
     * the decompiled body is not in the tree, only its pieces in app.browse): the top bar with the
     * five destinations, the token counts with the buy and subscription actions, then the deck's
     * current card. A card passes with a swipe to the left or the pass button; the connect button
     * sends a connection request with the device's location, and the contact request sheet shows
     * what came of it or what keeps the member from sending one.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun browseScreen(
        viewModel: BrowseViewModel,
        onOpenProfile: (String) -> Unit,
        onOpenNotifications: () -> Unit,
        onOpenFavorites: () -> Unit,
        onOpenViewers: () -> Unit,
        onEditCriteria: () -> Unit,
        onOpenMyFiche: () -> Unit,
        remainingTokens: Int,
        onBuyTokens: () -> Unit,
        bonusTokens: Int,
        onOpenSubscription: () -> Unit,
        onOpenDiscussion: (String) -> Unit,
    ) {
        // All the branches below read this one state, so each emission can change the card, the
        // counts and the shown branch together.
        val state by viewModel.combinedState.collectAsState()
        val scope = rememberCoroutineScope()
        val scrollState = rememberScrollState()
        // Horizontal card position in pixels, negative to the left; 0 puts the card in its resting
        // place.
        val offset = remember { Animatable(0f) }
        // The card's alpha. 0 hides it until the reveal animation raises it.
        val reveal = remember { Animatable(0f) }
        // The screen width in pixels is the full swipe distance. For example, 360 dp at density 3
        // gives 1080 px, so a pass needs a drag beyond 360 px to the left.
        val swipeDistance = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
        // getOrNull yields null once overlapSize is past the last result, and the deck then falls
        // to its loading or empty branch instead of a card.
        val current = state.results.getOrNull(state.overlapSize)
        // The first blocker that keeps the member from asking this card for a connection.
        val blocker = current?.let {
            // This is recomputed on each recomposition from the plan, both genders, the photo rule
            // and the existing requests, so a change to any of them updates it at once.
            resolveFicheState(state.entitlementPlanTag, state.myGender, it.gender, null, state.requireApprovedPhotoForMatchRequests, state.requests)
        }
        // Holds the message shown in red under the token buttons; the connect flow writes it and
        // the effect below clears it.
        val notice = remember { mutableStateOf<String?>(null) }
        // The card's connection request and its contact request sheet, whose next action passes
        // the sheet's profile.
        val (connect, onConnect) = rememberConnectRequest(
            current, blocker, state.requireTokensForMatchRequests,
            { id, latitude, longitude, accuracy -> viewModel.requestMatch(id, "", latitude, longitude, accuracy) },
            { requestId -> MatchRequestRepository(viewModel.deckRepository.convex).completeRequest(requestId) },
            "Continuer à découvrir", { BrowseAction(viewModel, it, 1)() }, onOpenDiscussion, onOpenMyFiche, onBuyTokens, notice,
        )
        // Keyed on the text, so a different message cancels the running delay and starts a new
        // one.
        LaunchedEffect(notice.value) { ClearAfterDelay(notice)(this) }
        // A new card comes in from the middle, faded in, with the page back at its top.
        LaunchedEffect(current?.id) {
            // Snapping puts the card back in place, hidden, before the reveal starts; otherwise a
            // card swiped off would leave its successor off screen.
            offset.snapTo(0f)
            reveal.snapTo(0f)
            RetryStep(scrollState)()
            // A further id change cancels this effect, so a quick pass stops a running reveal
            // before the next card's reveal begins.
            RevealAnimation(reveal)(this)
        }

        Column(
            Modifier.fillMaxSize().verticalScroll(scrollState).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    "D\u00e9couvrir",
                    Modifier.weight(1f).padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
                )
                IconButton(onClick = onOpenNotifications) { Icon(PasswordIcons.lazyIcon17.value as ImageVector, contentDescription = "Notifications") }
                IconButton(onClick = onOpenFavorites) {
                    // The badge and the icon both follow the number of saved ids, so they change
                    // as soon as a favourite is added or removed.
                    BadgedBox(badge = { FavoriteBadge(state.savedIds.size) }) { FavoriteIcon(state.savedIds.size, LocalContentColor.current) }
                }
                IconButton(onClick = onOpenViewers) { Icon(PasswordIcons.lazyIcon12.value as ImageVector, contentDescription = "Qui a vu ma fiche") }
                IconButton(onClick = onEditCriteria) { Icon(Icons.Filled.Edit, contentDescription = "Mes crit\u00e8res") }
            }
            tokenBanner(remainingTokens, bonusTokens, "du mois", state.requireTokensForMatchRequests, 0, 0)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // These labels show the counts the caller passes in, not values from the view
                // model's state.
                OutlinedButton(onClick = onBuyTokens) { Text("Tokens : $remainingTokens") }
                OutlinedButton(onClick = onOpenSubscription) { Text("Bonus : $bonusTokens") }
            }
            notice.value?.let { Text(it, color = LocalAppColors.current.danger, style = MaterialTheme.typography.bodySmall) }
            when {
                // The branches are checked in order. For example, with no listing and no error
                // this shows the spinner, with an error it shows ErrorState and Réessayer, and
                // only with a listing do the card branches apply.
                !state.hasActiveListing && state.error == null -> {
                    LoadingIndicator()
                    // Still loading after the wait: the deck says so.
                    if (state.myCriteriaComplete) {
                        Text("Le chargement prend plus de temps que pr\u00e9vu\u2026", color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
                    }
                }
                !state.hasActiveListing -> {
                    ErrorState(state.error)
                    TextButton(onClick = { viewModel.restartDeck() }) { Text("R\u00e9essayer") }
                }
                // A null card while searching or loading means a fetch is still running, not that
                // the deck is empty.
                current == null && (state.searching || state.loading) -> LoadingIndicator()
                current == null -> {
                    // When the view model has an error, it replaces the default text, so an
                    // exhausted deck still shows the reason.
                    EmptyState(
                        "Vous avez vu tous les profils",
                        message = state.error ?: "Revenez plus tard ou \u00e9largissez vos crit\u00e8res : de nouveaux profils sont v\u00e9rifi\u00e9s r\u00e9guli\u00e8rement.",
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AppButton("Recommencer", { viewModel.restartDeck() })
                        TextButton(onClick = onEditCriteria) { Text("Mes crit\u00e8res") }
                    }
                }
                else -> {
                    // Rebuilt from the current card on each recomposition, so the swipe and the
                    // Passer button, which share it, always pass the card on screen.
                    val onPass = PassWithSwipeRef(scope, connect.isLoading, offset, swipeDistance, BrowseAction(viewModel, current, 1))
                    // pointerInput is keyed on the card's id, so the drag handler restarts for
                    // each new card and never acts on the previous one.
                    DeckCard(
                        current,
                        current.id in state.savedIds,
                        Modifier
                            .offset { IntOffset(offset.value.roundToInt(), 0) }
                            .graphicsLayer { alpha = reveal.value }
                            .pointerInput(current.id) {
                                // A drag past a third of the width to the left passes the card;
                                // a shorter one springs back.
                                detectHorizontalDragGestures(
                                    onDragEnd = {
                                        if (offset.value < -swipeDistance / 3) onPass() else scope.launch(block = SnapBack(offset))
                                    },
                                    onDragCancel = { scope.launch(block = SnapBack(offset)) },
                                ) { change, delta ->
                                    change.consume()
                                    // Consuming each change keeps the vertical scroll from taking
                                    // the drag, and each delta moves the offset in its own
                                    // coroutine.
                                    scope.launch(block = OffsetByDelta(offset, delta))
                                }
                            },
                    ) { onOpenProfile(current.id) }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Both buttons read the same isLoading flag: Passer is disabled while
                        // Demander shows its progress, so a card cannot be passed mid-request.
                        AppButton("Passer", onPass, enabled = !connect.isLoading.value, variant = app.ui.ButtonStyle.OUTLINE)
                        AppButton("Demander une mise en relation", onConnect, loading = connect.isLoading.value)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Back one card, never before the first.
                        if (state.overlapSize > 0) {
                            // generation steps down but never below 0, for example 3 becomes 2 and
                            // 0 stays 0, before bumpGeneration is called.
                            TextButton(onClick = {
                                viewModel.generation.update { if (it > 0) it - 1 else it }
                                viewModel.bumpGeneration()
                            }) { Text("Pr\u00e9c\u00e9dent") }
                        }
                        // BrowseAction kind 0 backs this button, while kind 1 is the pass. The
                        // label reads Retirer whenever the card's id is among the saved ids.
                        TextButton(onClick = BrowseAction(viewModel, current, 0)) {
                            Text(if (current.id in state.savedIds) "Retirer des favoris" else "Ajouter aux favoris")
                        }
                    }
                }
            }
            // This sits outside the branches, so Ma fiche is reachable in every state of the deck.
            TextButton(onClick = onOpenMyFiche) { Text("Ma fiche") }
        }

    }

    /** Slides the card out, then runs [onComplete] (the pass); nothing while a request is sending. */
    fun passWithSwipe(
        scope: CoroutineScope,
        loading: MutableState<Boolean>,
        offset: Animatable<Float, AnimationVector1D>,
        swipeDistance: Float,
        onComplete: () -> Unit,
    ) {
        // The check comes first, so a pass asked for while a request is sending is dropped rather
        // than queued.
        if (loading.value) return
        // Launched in the given scope, so this returns at once and cancelling that scope stops the
        // slide before the pass runs.
        scope.launch(block = SwipeOutAnimation(offset, swipeDistance, onComplete))
    }
}

/**
 * Draws one deck card: the photo section, then the alias with its verified and saved marks, then
 * age, city and country joined by middle dots, and a button that opens the full fiche.
 */
@Composable
internal fun DeckCard(profile: PublicProfileDto, bookmarked: Boolean, modifier: Modifier, onOpen: () -> Unit) {
    AppCard(modifier) {
        photoSection(profile, Modifier.fillMaxWidth())
        Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Anonymous members and blank aliases both read Anonyme, so an anonymous member's
            // alias never shows.
            Text(
                if (profile.isAnonymous || profile.publicAlias.isBlank()) "Anonyme" else profile.publicAlias,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            if (profile.verifiedBadge) VerifiedBadge(compact = true)
            if (bookmarked) Text("\u2605", color = MaterialTheme.colorScheme.primary)
        }
        // A missing age, or one that is zero or below, is left out instead of reading 0 ans.
        val age = profile.ageYears?.toInt()?.takeIf { it > 0 }
        // Missing parts are dropped before the join. For example, age 34, a blank city and only
        // the label France give "34 ans · France". With nothing at all the text is empty and no
        // line is drawn.
        val details = listOfNotNull(
            age?.let { "$it ans" },
            profile.residenceCity?.takeIf { it.isNotBlank() },
            listOfNotNull(profile.residenceCountryEmoji, profile.residenceCountryLabel).joinToString(" ").ifBlank { null },
        ).joinToString(" \u00B7 ")
        if (details.isNotBlank()) {
            Text(details, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodyMedium)
        }
        TextButton(onClick = onOpen) { Text("Voir la fiche") }
    }
}
