/*
 * Draws a bottom-bar item for each tab in NavigationTabs.tabs, each with a count badge and a click
 * that navigates and then reports the tab through onSelect. Every item is disabled when isActive
 * is false.
 */
package app.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.theme.appColors as appPalette

@Composable
internal fun RowScope.NavBarItemContent(
    isActive: Boolean,
    tab: RouteDestination?,
    navigator: BottomBarBadges,
    navState: NavHostController,
    onSelect: (RouteDestination) -> Unit,
    currentRoute: MutableState<String?>,
) {
    for (item in NavigationTabs.tabs) {
        // An identity match against the tab resolved from the back stack drives the highlight and
        // the selected icon.
        val selected = isActive && tab === item
        // Uses the route key the host sets one effect after the tab changes.
        val selectedByRoute = isActive && currentRoute.value == item.route
        // Count for this tab taken from the badges; a value of 0 or less hides the badge, while 3
        // shows "3".
        val count = item.content(navigator)
        val colors = NavigationBarItemDefaults.colors(
            selectedIconColor = MaterialTheme.colorScheme.onPrimaryContainer,
            selectedTextColor = MaterialTheme.colorScheme.primary,
            unselectedIconColor = appPalette().muted,
            unselectedTextColor = appPalette().muted,
            indicatorColor = MaterialTheme.colorScheme.primaryContainer,
            disabledIconColor = appPalette().muted.copy(alpha = 0.4f),
            disabledTextColor = appPalette().muted.copy(alpha = 0.4f),
        )
        NavigationBarItem(
            selected = selected,
            onClick = {
                if (!selectedByRoute) {
                    // Skipped when this tab's route is already shown, so reselecting does not push
                    // a duplicate destination; onSelect still fires either way.
                    navState.navigate(item.destination)
                }
                onSelect(item)
            },
            icon = {
                BadgedBox(badge = { if (count > 0) Badge { Text(count.toString()) } }) {
                    Icon(imageVector = item.icon(selected), contentDescription = null)
                }
            },
            enabled = isActive,
            label = { Text(item.label) },
            alwaysShowLabel = false,
            colors = colors,
        )
    }
}
