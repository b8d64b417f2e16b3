/*
 * Hosts the bottom navigation bar: it derives the shown tab from the nav controller's current
 * back-stack entry, mirrors that tab's route key into saveable state, and lays out a divider above
 * the bar, whose items come from NavBarItemContent. NavigationTabs.tabs is the fixed set of tabs
 * the bar renders.
 */
package app.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import app.theme.LocalAppColors

@Composable
fun NavigationHost(
    navController: NavHostController,
    badges: BottomBarBadges = BottomBarBadges(0, 0),
    onSelect: (RouteDestination) -> Unit = {},
    isActive: Boolean = true,
) {
    // Null until the first back-stack entry arrives, which leaves no tab selected.
    val currentDestination = navController.currentBackStackEntryFlow
        .collectAsState(initial = null)
        .value
        ?.destination
    // A tab matches when its route class appears anywhere in the destination hierarchy, so a
    // nested destination still lights up its parent tab; the first match in list order wins.
    val current = NavigationTabs.tabs.firstOrNull { tab ->
        currentDestination?.hierarchy?.any { it.hasRoute(tab.routeClass) } == true
    }

    // Route key of the shown tab, updated from an effect rather than during composition.
    val currentRoute = rememberSaveable { mutableStateOf<String?>(null) }

    // Keyed on the route string, so the write happens only when the matched tab changes; it is
    // null when no tab matches.
    LaunchedEffect(current?.route) { currentRoute.value = current?.route }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HorizontalDivider(color = LocalAppColors.current.divider.copy(alpha = 0.6f))
        NavigationBar(
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            NavBarItemContent(isActive, current, badges, navController, onSelect, currentRoute)
        }
    }
}

object NavigationTabs {
    /**
     * List order is the left-to-right order of the bar items.
     */
    val tabs = listOf(
        RouteDestination(DecouvrirRoute.INSTANCE, DecouvrirRoute::class, "Découvrir", IconSet::discover, "decouvrir"),
        RouteDestination(RechercherRoute, RechercherRoute::class, "Rechercher", IconSet::search, "rechercher"),
        RouteDestination(DemandesRoute.INSTANCE, DemandesRoute::class, "Demandes", IconSet::requests, "demandes", BottomBarBadges::demandes),
        RouteDestination(MessagesRoute, MessagesRoute::class, "Messages", IconSet::chat, "messages", BottomBarBadges::messages),
        RouteDestination(ProfilRoute, ProfilRoute::class, "Profil", IconSet::profile, "profil"),
    )
}
