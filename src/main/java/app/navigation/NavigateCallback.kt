package app.navigation

import androidx.navigation.NavController

/**
 * The graph's no-argument navigation lambdas, grouped by [kind] like their twin [NavigateAction]:
 * 8 to 12 are the discover tab's five actions (notifications, favourites, who viewed my fiche, my
 * criteria, my fiche), 19 and 20 the search tab's filter actions, both on my criteria.
 */
class NavigateCallback(
    private val navController: NavController,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            8 -> navController.navigate(NotificationsRoute)
            9 -> navController.navigate(FavorisRoute)
            10 -> navController.navigate(ContactsRoute)
            11 -> navController.navigate(MesCriteresRoute.INSTANCE)
            12 -> navController.navigate(MaFicheRoute)
            19 -> navController.navigate(MesCriteresRoute.INSTANCE)
            else -> navController.navigate(MesCriteresRoute.INSTANCE)
        }
    }
}
