package app.navigation

import app.di.AppContainer
import app.state.ContentSlot
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Builds the navigation graph; each route type gets one ContentSlot with its own fixed numeric
 * key.
 */
class AppNavHost(
    private val container: AppContainer,
    private val dispatcher: h3.y_2,
    private val demandeViewModel: () -> Unit,
    private val profileViewModel: () -> Unit,
    private val profileSnack: U.X_2,
    private val chatSnack: U.X_2,
) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(builder: NavGraphBuilder) {
        // These four routes share one ScreenContent setup with the view-model and snack arguments,
        // differing only in the final int.
        builder.composable<DecouvrirRoute>(content = ContentSlot(1750148818, ScreenContent(container, dispatcher, demandeViewModel, profileViewModel, profileSnack, chatSnack, 0), true))
        builder.composable<HomeRoute>(content = ContentSlot(1873344457, ScreenContent(container, dispatcher, demandeViewModel, profileViewModel, profileSnack, chatSnack, 1), true))
        builder.composable<DemandesRoute>(content = ContentSlot(-839270774, ScreenContent(container, dispatcher, demandeViewModel, profileViewModel, profileSnack, chatSnack, 2), true))
        builder.composable<SearchRoute>(content = ContentSlot(743081291, ScreenContent(container, dispatcher, demandeViewModel, profileViewModel, profileSnack, chatSnack, 3), true))
        // The remaining routes take only container and dispatcher; the final ints here run from 4
        // to 13 with no repeats.
        builder.composable<ProfileRoute>(content = ContentSlot(-1969533940, NavDestinationBuilder(container, dispatcher, 9), true))
        builder.composable<AnnonceRoute>(content = ContentSlot(-387181875, NavDestinationBuilder(container, dispatcher, 10), true))
        builder.composable<CallRoute>(content = ContentSlot(1195170190, NavDestinationBuilder(container, dispatcher, 11), true))
        builder.composable<MesCriteresRoute>(content = ContentSlot(-1517445041, NavDestinationBuilder(container, dispatcher, 12), true))
        builder.composable<SettingsRoute>(content = ContentSlot(64907024, NavDestinationBuilder(container, dispatcher, 13), true))
        // These routes use 4 to 8 while the ones above use 9 to 13; give any added route its own
        // key and number.
        builder.composable<ChatRoute>(content = ContentSlot(1647259089, NavDestinationBuilder(container, dispatcher, 4), true))
        builder.composable<ContactsRoute>(content = ContentSlot(1603086239, NavDestinationBuilder(container, dispatcher, 5), true))
        builder.composable<MessagesRoute>(content = ContentSlot(-1109528992, NavDestinationBuilder(container, dispatcher, 6), true))
        builder.composable<DiscussionRoute>(content = ContentSlot(472823073, NavDestinationBuilder(container, dispatcher, 7), true))
        builder.composable<AbonnementRoute>(content = ContentSlot(2055175138, NavDestinationBuilder(container, dispatcher, 8), true))
    }
}
