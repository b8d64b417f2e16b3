/*
 * Maps a numeric route id to one screen, building that screen's ViewModel and the callbacks it
 * uses to leave. An instance has the function type that navigation-compose takes as destination
 * content, so the graph can register it directly. Each time the destination composes, invoke reads
 * the fixed routeId and takes one branch. Every branch follows the same order: remember a
 * ViewModel initializer keyed on what it captures, obtain the ViewModel through viewModel(),
 * remember its callbacks, then call the screen. The navigation callbacks either pop the back stack
 * or open another destination.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.annonce.AnnonceScreen
import app.ralretor.subscriptionViewModel
import app.data.model.ProfileViewerDto
import app.chat.ThreadViewModel
import app.chat.ui.ThreadScreen
import app.connection.FicheScreen
import app.connection.FicheViewModel
import app.criteria.SearchPreferencesViewModel
import app.data.model.CallKind
import app.deck.DeckViewModel
import app.di.AppContainer
import app.fiche.ProfileFormScreen
import app.fiche.ProfileFormViewModel
import app.tokens.showTokenScreen as ProfileScreen
import app.match.ui.ProfileViewModel
import app.notifications.NotificationsViewModel
import app.media.showNotificationsScreen as NotificationsScreen
import app.screens.AnnonceActions
import app.subscription.CaptureViewModel
import app.subscription.ui.CaptureScreen
import app.teaser.TeaserViewModel
import app.ui.profile.AccountEntryScreen as AuthScreen
import app.ui.profile.AuthViewModel
import app.ui.profile.FavoritesScreen as DeckScreen
import app.ui.profile.LoginScreen
import app.ui.profile.LoginViewModel
import app.ui.profile.PasswordRecoveryScreen
import app.ui.profile.PasswordRecoveryViewModel
import app.ui.profile.SearchCriteriaScreen as SearchPreferencesScreen
import app.ui.profile.ProfileViewsScreen as ViewerSummaryScreen
import app.ui.profile.WelcomeScreen
import app.viewers.ViewersViewModel

// Content of a navigation destination; routeId selects which screen is shown.
internal class NavDestinationBuilder(
    private val appState: AppContainer,
    private val navigator: NavHostController,
    private val routeId: Int
) {

    /**
     * The navigation host calls this with the transition scope as receiver and the back stack
     * entry being shown. The scope is not used, and only routes 7 and 10 read the entry, to decode
     * typed arguments.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // routeId is fixed at construction, so every recomposition of this instance takes the same
        // branch and its remember and viewModel calls keep stable positions.
        when (routeId) {
            0 -> {
                // The initializer is remembered so that no new lambda is allocated on each
                // recomposition. viewModel() runs it only when the current ViewModelStoreOwner,
                // normally the back stack entry, has no instance yet, so a later change to
                // appState never replaces an existing ViewModel.
                val initializer = remember(appState) { { _: CreationExtras -> TeaserViewModel(appState.teaserRepository) } }
                val viewModel = viewModel(initializer = initializer)
                // "Commencer" (and a carousel card) opens the sign-up, the link below it the sign-in.
                // Keying on navigator keeps the callback's identity across recompositions while the
                // controller is unchanged.
                val onBack: () -> Unit = remember(navigator) { { navigator.navigate(InscriptionRoute.INSTANCE) } }
                val onOpen: () -> Unit = remember(navigator) { { navigator.navigate(ConnexionRoute.INSTANCE) } }
                WelcomeScreen(viewModel, onBack, onOpen)
            }

            1 -> {
                val initializer = remember(appState) { { _: CreationExtras -> LoginViewModel(appState.authRepository) } }
                val viewModel = viewModel(initializer = initializer)
                // Sign-in and sign-up link to each other: the one opened replaces its earlier copy on the stack.
                val onBack: () -> Unit = remember(navigator) { { navigator.navigate(InscriptionRoute.INSTANCE) { popUpTo(InscriptionRoute.INSTANCE) { inclusive = true } } } }
                val onOpen: () -> Unit = remember(navigator) { { navigator.navigate(MotDePasseOublieRoute.INSTANCE) } }
                LoginScreen(viewModel, onBack, onOpen)
            }

            2 -> {
                val initializer = remember(appState) { { _: CreationExtras -> PasswordRecoveryViewModel(appState.authRepository, appState.sessionRepository) } }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.navigate(ConnexionRoute.INSTANCE) { popUpTo(ConnexionRoute.INSTANCE) { inclusive = true } } } }
                PasswordRecoveryScreen(viewModel, onBack)
            }

            3 -> {
                val initializer = remember(appState) { { _: CreationExtras -> AuthViewModel(appState.authRepository) } }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.navigate(ConnexionRoute.INSTANCE) { popUpTo(ConnexionRoute.INSTANCE) { inclusive = true } } } }
                AuthScreen(viewModel, onBack)
            }

            4 -> {
                val initializer = remember(appState) { { _: CreationExtras -> NotificationsViewModel(appState.notificationApi, appState.isAuthenticated) } }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                // A route passed in by the screen must match a destination in the graph, because
                // navigate throws IllegalArgumentException when none does.
                val onOpen: (Any?) -> Unit = remember(navigator) { { route -> if (route != null) navigator.navigate(route) } }
                NotificationsScreen(viewModel, onBack, onOpen)
            }

            5 -> {
                val initializer = remember(appState) { { _: CreationExtras -> ViewersViewModel(appState.countsRepository, appState.historyStore, appState.avatarCache.client.authState) } }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                val onOpen: (ProfileViewerDto) -> Unit = remember(navigator) { { visitor -> navigator.navigate(AnnonceRoute(visitor.fiche.id)) } }
                // teaser.value is read during composition, so the screen gets whatever value it
                // holds at this recomposition and does not observe it itself.
                ViewerSummaryScreen(
                    viewModel,
                    onBack,
                    onOpen,
                    appState.teaser.value
                )
            }

            6 -> {
                // Only the application context is captured, because the ViewModel can outlive the
                // Activity across configuration changes and must not keep that Activity alive.
                val context = LocalContext.current
                    .applicationContext
                // A change to either key rebuilds the lambda, but a ProfileFormViewModel already
                // stored for this entry is kept.
                val initializer = remember(context, appState) {
                    { _: CreationExtras -> ProfileFormViewModel(context, appState.sessionRepository, appState.verificationRepository, appState.draftStore, appState.galleryRepository, appState.photoRepository, appState.catalogRepository, appState.avatarLoader, appState.avatarCache.client.authState) }
                }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                val onOpen: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                val onClose: (String) -> Unit = remember(navigator) { { route -> navigator.navigate(route) } }
                ProfileFormScreen(viewModel, onBack, onOpen, onClose)
            }

            7 -> {
                // The typed DiscussionRoute is rebuilt from the entry's arguments on each composition.
                // The ViewModel keeps only the instance that was present when it was first created
                // for this entry.
                val threadRoute = entry.toRoute<DiscussionRoute>()
                val context = LocalContext.current
                    .applicationContext
                val initializer = remember(context, threadRoute, appState) {
                    { _: CreationExtras -> ThreadViewModel(context, threadRoute.threadId, appState.threadRepository, appState.messageRepository, appState.matchActionsApi, appState.photoRepository, appState.convexRequestClient, appState.draftStore, appState.verificationRepository, null, appState.matchRequestService, appState.mediaSession, appState.messageReporter, appState.sessionRepository, appState.receiptActions, appState.avatarLoader, appState.messageOutbox, appState.avatarCache.client.authState) }
                }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                // The screen's call button passes the kind, match, thread and name of the call it
                // offers: the call controller shows its consent (EventLogger). Keying on appState
                // keeps the lambda stable.
                val onGrant: (Any?, Any?, Any?, Any?) -> Unit = remember(appState) {
                    { kind, matchId, threadId, name -> EventLogger(appState)(kind as CallKind, matchId as String, threadId as String, name as String) }
                }
                ThreadScreen(
                    viewModel,
                    onBack,
                    onGrant,
                    appState.teaser.value
                )
            }

            8 -> {
                val context = LocalContext.current
                    .applicationContext
                val initializer = remember(context, appState) {
                    { _: CreationExtras -> subscriptionViewModel(context, appState) }
                }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                val onOpen: (String) -> Unit = remember(navigator) { { route -> navigator.navigate(route) } }
                CaptureScreen(viewModel, onBack, onOpen)
            }

            9 -> {
                val initializer = remember(appState) { { _: CreationExtras -> ProfileViewModel(appState.sessionRepository, appState.historyStore, appState.callStateStore, appState.statsRepository, appState.mediaSession, appState.authRepository, appState.updateRepository, appState.draftStore, appState.contactLookup, appState.threadCache.state, appState.avatarCache.client.authState) } }
                val viewModel = viewModel(initializer = initializer)
                // This is read directly in composition without remember, so each recomposition
                // passes the current value.
                val teaser = appState.teaser.value
                // The tab's five rows open my fiche, my criteria, my favourites, the subscription
                // and the settings.
                val onBack: () -> Unit = remember(navigator) { { navigator.navigate(MaFicheRoute) } }
                val onOpen: () -> Unit = remember(navigator) { { navigator.navigate(MesCriteresRoute.INSTANCE) } }
                val onClose: () -> Unit = remember(navigator) { { navigator.navigate(FavorisRoute) } }
                val onRetry: () -> Unit = remember(navigator) { { navigator.navigate(AbonnementRoute.INSTANCE) } }
                val onNext: () -> Unit = remember(navigator) { { navigator.navigate(ParametresRoute) } }
                ProfileScreen(
                    viewModel,
                    teaser,
                    onBack,
                    onOpen,
                    onClose,
                    onRetry,
                    onNext
                )
            }

            10 -> {
                // The route object is decoded from the entry's arguments, as in route 7.
                val ficheRoute = entry.toRoute<AnnonceRoute>()
                // remember compares ficheRoute by equality, so a differing decoded route gives a
                // new lambda. viewModel() still returns the FicheViewModel already stored on the
                // entry.
                val initializer = remember(ficheRoute, appState) {
                    { _: CreationExtras -> FicheViewModel(ficheRoute.ficheId, appState.sessionRepository, appState.callStateStore, appState.reportRepository, appState.mediaSession, appState.contactLookup, appState.draftStore, appState.appRemoteGateway, appState.avatarCache.client.authState) }
                }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                val onOpen: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                // The screen passes the id of the discussion an accepted request opened.
                val onClose: (String) -> Unit = remember(navigator) { { threadId -> navigator.navigate(DiscussionRoute(threadId)) } }
                FicheScreen(viewModel, onBack, onOpen, onClose, NavigateCallback(navigator, 12), { navigator.navigate(AbonnementRoute.INSTANCE) })
            }

            11 -> {
                val initializer = remember(appState) { { _: CreationExtras -> DeckViewModel(appState.deckRepository, appState.isAuthenticated) } }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                // The screen passes the favourite's id; its fiche is opened.
                val onOpen: (String) -> Unit = remember(navigator) { { id -> navigator.navigate(AnnonceRoute(id)) } }
                DeckScreen(viewModel, onBack, onOpen)
            }

            12 -> {
                val initializer = remember(appState) { { _: CreationExtras -> SearchPreferencesViewModel(appState.searchPreferencesRepository, appState.sessionRepository, appState.catalogRepository, appState.isAuthenticated) } }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                val onOpen: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                val onClose: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                SearchPreferencesScreen(viewModel, onBack, onOpen, onClose)
            }

            13 -> {
                val initializer = remember(appState) { { _: CreationExtras -> AnnonceActions(appState.authRepository) } }
                val viewModel = viewModel(initializer = initializer)
                val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                AnnonceScreen(viewModel, onBack)
            }

            14 -> {
                val context = LocalContext.current
                    .applicationContext
                // This is the same ViewModel type as route 6, but each destination has its own
                // back stack entry, so the two routes get separate instances.
                val initializer = remember(context, appState) {
                    { _: CreationExtras -> ProfileFormViewModel(context, appState.sessionRepository, appState.verificationRepository, appState.draftStore, appState.galleryRepository, appState.photoRepository, appState.catalogRepository, appState.avatarLoader, appState.avatarCache.client.authState) }
                }
                val viewModel = viewModel(initializer = initializer)
                // Remembered without keys, this no-op lambda is created once and kept while the
                // branch stays in composition. Any value the screen passes to it is discarded.
                val onBack: (Any?) -> Unit = remember { { _ -> } }
                val onOpen: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                // The back position gets null; the popping lambda runs after a submit and the no-op
                // takes the routes the screen opens.
                ProfileFormScreen(
                    viewModel,
                    null,
                    onDone = onOpen,
                    onOpenRoute = onBack
                )
            }

            15 -> {
                val initializer = remember(appState) { { _: CreationExtras -> SearchPreferencesViewModel(appState.searchPreferencesRepository, appState.sessionRepository, appState.catalogRepository, appState.isAuthenticated) } }
                val viewModel = viewModel(initializer = initializer)
                val onOpen: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                // Only the final callback position gets a lambda, which pops the back stack; the
                // three before it get null.
                SearchPreferencesScreen(viewModel, null, null, null, onOpen)
            }

            else -> {
                // Any routeId outside 0 to 15, negatives included, lands here and builds the same
                // AnnonceActions screen as route 13.
                val initializer = remember(appState) { { _: CreationExtras -> AnnonceActions(appState.authRepository) } }
                val viewModel = viewModel(initializer = initializer)
                val onOpen: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
                // The popping lambda is passed as the second argument, the same position route 13
                // uses for its onBack.
                AnnonceScreen(viewModel, onOpen)
            }
        }
    }
}
