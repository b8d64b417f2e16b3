package app.navigation

import androidx.compose.runtime.State
import app.di.AppContainer
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * Builds the navigation graph: the four tabs, which show the quota and bonus counts with the buy
 * and subscription actions, and the other destinations, each drawn by its own screen number.
 */
class AppNavHost(
    private val container: AppContainer,
    private val dispatcher: NavHostController,
    private val demandeViewModel: () -> Unit,
    private val profileViewModel: () -> Unit,
    private val profileSnack: State<Int>,
    private val chatSnack: State<Int>,
) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(builder: NavGraphBuilder) {
        // These four routes share one ScreenContent setup with the view-model and snack arguments,
        // differing only in the final int.
        builder.composable<DecouvrirRoute> { ScreenContent(container, dispatcher, demandeViewModel, profileViewModel, profileSnack, chatSnack, 0)(this, it) }
        builder.composable<RechercherRoute> { ScreenContent(container, dispatcher, demandeViewModel, profileViewModel, profileSnack, chatSnack, 1)(this, it) }
        builder.composable<DemandesRoute> { ScreenContent(container, dispatcher, demandeViewModel, profileViewModel, profileSnack, chatSnack, 2)(this, it) }
        builder.composable<MessagesRoute> { ScreenContent(container, dispatcher, demandeViewModel, profileViewModel, profileSnack, chatSnack, 3)(this, it) }
        // The remaining routes take only container and dispatcher; the final ints here run from 4
        // to 13 with no repeats.
        builder.composable<ProfilRoute> { NavDestinationBuilder(container, dispatcher, 9)(this, it) }
        builder.composable<AnnonceRoute> { NavDestinationBuilder(container, dispatcher, 10)(this, it) }
        builder.composable<FavorisRoute> { NavDestinationBuilder(container, dispatcher, 11)(this, it) }
        builder.composable<MesCriteresRoute> { NavDestinationBuilder(container, dispatcher, 12)(this, it) }
        builder.composable<ParametresRoute> { NavDestinationBuilder(container, dispatcher, 13)(this, it) }
        // These routes use 4 to 8 while the ones above use 9 to 13; give any added route its own
        // number.
        builder.composable<NotificationsRoute> { NavDestinationBuilder(container, dispatcher, 4)(this, it) }
        builder.composable<ContactsRoute> { NavDestinationBuilder(container, dispatcher, 5)(this, it) }
        builder.composable<MaFicheRoute> { NavDestinationBuilder(container, dispatcher, 6)(this, it) }
        builder.composable<DiscussionRoute> { NavDestinationBuilder(container, dispatcher, 7)(this, it) }
        builder.composable<AbonnementRoute> { NavDestinationBuilder(container, dispatcher, 8)(this, it) }
        // The account screens: welcome, sign-in, sign-up, password reset.
        builder.composable<AccueilRoute> { NavDestinationBuilder(container, dispatcher, 0)(this, it) }
        builder.composable<ConnexionRoute> { NavDestinationBuilder(container, dispatcher, 1)(this, it) }
        builder.composable<InscriptionRoute> { NavDestinationBuilder(container, dispatcher, 2)(this, it) }
        builder.composable<MotDePasseOublieRoute> { NavDestinationBuilder(container, dispatcher, 3)(this, it) }
    }
}
