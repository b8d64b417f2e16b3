/*
 * Maps an integer kind to one navigation step on a Notifier when invoked as an Action. Kinds 0, 3
 * and 6 pop the back stack, 1 opens SignInRoute, 2 goes to LoginRoute, and 4 and 5 go to
 * SignupRoute. Kind 7 recomputes whether the back-press callback is enabled. Any other kind
 * returns a new RouteNavigator instead of Unit.
 */
package app.navigation

import animation.Graph
import animation.Notifier
import animation.RouteNavigator
import functions.Action
import routing.NavigationExtensions

class NavigationAction(
    private val navController: Notifier,
    private val kind: Int
) : Action {
    override fun invoke(): Any? {
        when (kind) {
            0 -> navController.popBackStack()
            1 -> NavigationExtensions.openRoute(navController, SignInRoute)
            2 -> Notifier.navigateTo(navController, LoginRoute)
            3 -> navController.popBackStack()
            4 -> Notifier.navigateTo(navController, SignupRoute)
            5 -> Notifier.navigateTo(navController, SignupRoute)
            6 -> navController.popBackStack()
            7 -> {
                // The back callback is enabled only while more than one non-graph entry is on the stack.
                val current = navController.backPressedCallback
                val isComposed = navController.backCallbackEnabled
                var canBack = false
                if (isComposed) {
                    val entries = navController.state.backQueue
                    var regularEntries = 0
                    if (!entries.isEmpty()) {
                        for (entry in entries) {
                            if (entry.destination !is Graph) {
                                regularEntries++
                            }
                        }
                    }
                    // A single regular entry keeps back disabled so the last screen is not popped.
                    // For example, a graph entry plus two screens counts 2 and enables it.
                    if (regularEntries > 1) {
                        canBack = true
                    }
                }
                current.enabled = canBack
                val callback = current.enabledChangedCallback
                // The listener runs after every assignment, even when the enabled value did not
                // actually change.
                if (callback != null) {
                    (callback as Action).invoke()
                }
            }
            else -> {
                return RouteNavigator()
            }
        }
        return Unit
    }
}
