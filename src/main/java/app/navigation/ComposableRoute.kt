/*
 * Turns a fixed route index into one tab screen, exposed under the alias ScreenContent. Each
 * invoke picks a branch by routeIndex and gets that screen's view model from services held by the
 * AppContainer. It wraps navigation targets into callbacks bound to the NavHostController and
 * remembered in composition. It then passes them, with the current size and margin and the close
 * and retry callbacks, to the screen composable. Size and margin are read from State objects
 * during composition, so a change to either recomposes the screen with the new numbers.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.browse.BrowseViewModel
import app.di.AppContainer
import app.filter.SearchViewModel
import app.inbox.ThreadScreens
import app.profile.ProfileScreens
import app.connection2.MatchRequestsViewModel
import app.connection2.requestsScreen as matchRequestsScreen
import threads.ThreadListViewModel
import common.CommonKt

/** The tab screens under the name the graph gives them. */
typealias ScreenContent = ComposableRoute

// Each branch builds one screen: its view model plus the remembered navigation callbacks.
class ComposableRoute(
    private val session: AppContainer,
    private val backStackEntry: NavHostController,
    private val onClose: () -> Unit,
    private val onRetry: () -> Unit,
    private val sizeState: State<Int>,
    private val marginState: State<Int>,
    private val routeIndex: Int
) {
    /**
     * Builds one of four screens chosen by routeIndex: 0 is browse, 1 search, 2 match requests,
     * and every other value falls through to the thread list. The scope and the entry are not
     * read.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // routeIndex is a private val set at construction, so a given ComposableRoute always
        // renders the same branch on every composition.
        when (routeIndex) {
            0 -> {
                // The view model creator is remembered in the composition and rebuilt only when
                // the session instance changes, so recompositions pass the same creator; viewModel()
                // runs it only when the entry holds no BrowseViewModel yet.
                val creator = remember(session) {
                    { _: CreationExtras ->
                        BrowseViewModel(
                            session.deckRepository,
                            session.sessionRepository,
                            session.historyStore,
                            session.callStateStore,
                            session.mediaSession,
                            session.contactLookup,
                            session.draftStore,
                            session.avatarCache.client.authState,
                        )
                    }
                }
                // viewModel() with no explicit owner scopes the instance to the current
                // ViewModelStoreOwner from composition, so the same BrowseViewModel is returned
                // across recompositions until that owner is cleared.
                val vm = viewModel(initializer = creator)
                // Every callback here depends only on backStackEntry and is rebuilt when that
                // instance changes.
                val onOpen = remember(backStackEntry) { NavigateAction(backStackEntry, 2) }
                // The integer is passed through unchanged to NavigateCallback and NavigateAction;
                // what each value selects is decided inside those types, not here.
                val firstAction = remember(backStackEntry) { NavigateCallback(backStackEntry, 8) }
                val secondAction = remember(backStackEntry) { NavigateCallback(backStackEntry, 9) }
                val thirdAction = remember(backStackEntry) { NavigateCallback(backStackEntry, 10) }
                val fourthAction = remember(backStackEntry) { NavigateCallback(backStackEntry, 11) }
                val fifthAction = remember(backStackEntry) { NavigateCallback(backStackEntry, 12) }
                // Reading the State values inside the composable subscribes this branch to them,
                // so a new size or margin triggers a recomposition that passes fresh numbers
                // below.
                val size = sizeState.value
                val margin = marginState.value
                val onSelect = remember(backStackEntry) { NavigateAction(backStackEntry, 3) }
                // Arguments are positional, so their order must match browseScreen's parameters.
                // Swapping onClose with onRetry, or size with margin, would still compile because
                // each pair has the same type.
                ProfileScreens.browseScreen(
                    vm,
                    onOpen,
                    firstAction,
                    secondAction,
                    thirdAction,
                    fourthAction,
                    fifthAction,
                    size,
                    onClose,
                    margin,
                    onRetry,
                    onSelect,
                )
            }

            // The search branch follows the same pattern with a different set of repositories and
            // only two NavigateCallback instances.
            1 -> {
                val creator = remember(session) {
                    { _: CreationExtras ->
                        SearchViewModel(
                            session.searchRepository,
                            session.searchPreferencesRepository,
                            session.sessionRepository,
                            session.deckRepository,
                            session.catalogRepository,
                            session.avatarCache.client.authState,
                        )
                    }
                }
                val vm = viewModel(initializer = creator)
                val onOpen = remember(backStackEntry) { NavigateAction(backStackEntry, 8) }
                val firstAction = remember(backStackEntry) { NavigateCallback(backStackEntry, 19) }
                val secondAction = remember(backStackEntry) { NavigateCallback(backStackEntry, 20) }
                // Here sizeState and marginState are read inline in the argument list, which
                // subscribes to them just as the local vals do in the browse branch.
                CommonKt.searchScreen(
                    vm,
                    onOpen,
                    firstAction,
                    secondAction,
                    sizeState.value,
                    onClose,
                    marginState.value,
                    onRetry,
                )
            }

            // The match-requests branch combines two NavigateAction callbacks with one direct
            // navigation lambda.
            2 -> {
                val creator = remember(session) {
                    { _: CreationExtras ->
                        MatchRequestsViewModel(
                            session.matchRequestRepository,
                            session.historyStore,
                            session.contactLookup,
                            session.sessionRepository,
                            session.avatarCache.client.authState,
                        )
                    }
                }
                val vm = viewModel(initializer = creator)
                val onOpen = remember(backStackEntry) { NavigateAction(backStackEntry, 9) }
                val onSecondOpen = remember(backStackEntry) { NavigateAction(backStackEntry, 10) }
                // This callback is a plain lambda rather than a NavigateAction; it navigates
                // straight to MaFicheRoute on the controller captured when it was remembered.
                val firstAction = remember(backStackEntry) { { backStackEntry.navigate(MaFicheRoute) } }
                // matchRequestsScreen is requestsScreen from app.connection2, imported under an
                // alias.
                matchRequestsScreen(
                    vm,
                    onOpen,
                    onSecondOpen,
                    firstAction,
                    sizeState.value,
                    onClose,
                    marginState.value,
                    onRetry,
                )
            }

            else -> {
                // ThreadListViewModel needs only the thread repository and the auth state, so this
                // creator reads just two values from the session.
                val creator = remember(session) {
                    { _: CreationExtras -> ThreadListViewModel(session.threadRepository, session.avatarCache.client.authState) }
                }
                val vm = viewModel(initializer = creator)
                val onOpen = remember(backStackEntry) { NavigateAction(backStackEntry, 11) }
                // The thread list takes one navigation callback. Size, onClose, margin and onRetry
                // keep the same relative order as in the other three branches.
                ThreadScreens.threadListScreen(
                    vm,
                    onOpen,
                    sizeState.value,
                    onClose,
                    marginState.value,
                    onRetry,
                )
            }
        }
    }
}
