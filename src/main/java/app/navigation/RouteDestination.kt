package app.navigation

import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.reflect.KClass

/**
 * A bottom-bar tab: the route it opens, the route class it highlights for, its label and icon
 * (filled when selected), its saved route key and its badge count (none by default).
 */
class RouteDestination(
    val destination: Any,
    val routeClass: KClass<*>,
    val label: String,
    val icon: (Boolean) -> ImageVector,
    val route: String,
    val content: (BottomBarBadges) -> Int = { 0 },
)
