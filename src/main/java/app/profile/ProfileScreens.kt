package app.profile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.browse.BrowseAction
import app.browse.BrowseViewModel
import app.browse.SwipeOutAnimation
import app.connection2.photoSection
import app.data.model.PublicProfileDto
import app.support.IxnoroUtils.VerifiedBadge
import app.theme.LocalAppColors
import app.ui.LoadingIndicator
import app.ui.components.AppCard
import app.ui.components.EmptyState
import app.ui.profile.ErrorState
import app.util.AppButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The discover tab under the name the graph calls it by (ComposableRoute's tab 0). */
object ProfileScreens {
    /**
     * The discover deck (M1/M2; written from its caller in the graph and BrowseViewModel's state,
     * the decompiled body is not in the tree): the top bar with the five destinations, the token
     * counts with the buy and subscription actions, then the current card of the deck.
     */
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
        val state by viewModel.combinedState.collectAsState()
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    "D\u00e9couvrir",
                    Modifier.weight(1f).padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
                )
                IconButton(onClick = onOpenNotifications) { Icon(Icons.Filled.Notifications, contentDescription = "Notifications") }
                IconButton(onClick = onOpenFavorites) { Icon(Icons.Filled.Favorite, contentDescription = "Favoris") }
                IconButton(onClick = onOpenViewers) { Icon(Icons.Filled.Person, contentDescription = "Qui a vu ma fiche") }
                IconButton(onClick = onEditCriteria) { Icon(Icons.Filled.Edit, contentDescription = "Mes crit\u00e8res") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onBuyTokens) { Text("Tokens : $remainingTokens") }
                OutlinedButton(onClick = onOpenSubscription) { Text("Bonus : $bonusTokens") }
            }
            val current = state.results.getOrNull(state.overlapSize)
            when {
                !state.hasActiveListing && state.error == null -> LoadingIndicator()
                !state.hasActiveListing -> {
                    ErrorState(state.error)
                    TextButton(onClick = { viewModel.restartDeck() }) { Text("R\u00e9essayer") }
                }
                current == null -> {
                    EmptyState("Vous avez vu tous les profils", message = "Revenez plus tard ou \u00e9largissez vos crit\u00e8res.")
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AppButton("Recommencer", { viewModel.restartDeck() })
                        TextButton(onClick = onEditCriteria) { Text("Mes crit\u00e8res") }
                    }
                }
                else -> {
                    DeckCard(current, current.id in state.savedIds) { onOpenProfile(current.id) }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AppButton("Passer", BrowseAction(viewModel, current, 1))
                        TextButton(onClick = BrowseAction(viewModel, current, 0)) {
                            Text(if (current.id in state.savedIds) "Retirer des favoris" else "Favori")
                        }
                    }
                }
            }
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
        if (loading.value) return
        scope.launch(block = SwipeOutAnimation(offset, swipeDistance, onComplete))
    }
}

@Composable
private fun DeckCard(profile: PublicProfileDto, bookmarked: Boolean, onOpen: () -> Unit) {
    AppCard {
        photoSection(profile, Modifier.fillMaxWidth())
        Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                if (profile.isAnonymous || profile.publicAlias.isBlank()) "Anonyme" else profile.publicAlias,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            if (profile.verifiedBadge) VerifiedBadge(compact = true)
            if (bookmarked) Text("\u2605", color = MaterialTheme.colorScheme.primary)
        }
        val age = profile.ageYears?.toInt()?.takeIf { it > 0 }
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
