/*
 * Function object whose integer kind, fixed at construction, selects one navigation behavior for
 * an untyped argument. Kinds 0 and 1 configure a NavOptionsBuilder received as the argument, kind
 * 4 follows a PushRoute through navigateTo, and all other kinds, including any value outside 0 to
 * 12, navigate to an AnnonceRoute or DiscussionRoute built from a String identifier.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import app.notify.PushRoute as LinkTarget
import app.notify.navigateTo

class NavigateAction(
    private val navController: NavController,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(target: Any?) {
        when (kind) {
            // Pops everything up to and including the start destination, leaving the new
            // destination as the stack's root.
            0 -> (target as NavOptionsBuilder).apply {
                popUpTo(navController.graph.findStartDestination().id) { inclusive = true }
                launchSingleTop = true
                restoreState = true
            }
            1 -> (target as NavOptionsBuilder).apply {
                // Keeps the start destination on the stack, unlike kind 0.
                popUpTo(navController.graph.startDestinationId)
                launchSingleTop = true
                restoreState = true
            }
            2 -> navController.navigate(AnnonceRoute(target as String))
            3 -> navController.navigate(DiscussionRoute(target as String))
            4 -> navController.navigateTo(target as LinkTarget)
            5 -> navController.navigate(AnnonceRoute(target as String))
            6 -> navController.navigate(AnnonceRoute(target as String))
            7 -> navController.navigate(DiscussionRoute(target as String))
            8 -> navController.navigate(AnnonceRoute(target as String))
            9 -> navController.navigate(DiscussionRoute(target as String))
            10 -> navController.navigate(AnnonceRoute(target as String))
            11 -> navController.navigate(DiscussionRoute(target as String))
            12 -> navController.navigate(DiscussionRoute(target as String))
            else -> navController.navigate(AnnonceRoute(target as String))
        }
    }
}
