package app.chat2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.call.IncomingCallContent
import app.compliance.ComplianceHoldSheet
import app.convex.MyThreadsSubscription
import app.di.AppContainer
import app.auth.LoggedOut
import app.navigation.AbonnementRoute
import app.navigation.AccueilRoute
import app.navigation.AppNavHost
import app.navigation.AuthStatePoller
import app.navigation.BottomBarBadges
import app.navigation.ConnectionState
import app.navigation.ConnectionStateLoader
import app.navigation.ConnectionStateObserver
import app.navigation.ConnectionStateTimeout
import app.navigation.AnnonceScreenLoader
import app.navigation.BlockedStateCoroutine
import app.navigation.LifecycleCollector
import app.navigation.OnboardingState
import app.navigation.ProfileOwnerLocal
import app.navigation.SheetContent2
import app.navigation.DecouvrirRoute
import app.navigation.DeepLinkCollector
import app.navigation.NavigationHost
import app.navigation.NavigationTabs
import app.navigation.ScreenTrackingLauncher
import app.navigation.ScreenViewTracker
import app.navigation.refreshPermissionOnResume
import app.navigation.startLocationRefresh
import app.notify.Notifier
import app.notify.PushRoute
import app.notify.navigateTo
import app.ralretor.complianceViewModel
import app.screens.ContextActions
import app.util.CallScreen
import app.util3.AppUtils
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The app's shell under the theme: the session bookkeeping of a signed-in member (presence,
 * launch record with the position, screen visits), the wait for the member's profile and the role
 * gate (staff accounts get the admin screen), then the scaffold with the bottom bar and the
 * navigation graph ([SheetContent2] mode 0, [SheetContent2Body]), which starts on the welcome
 * screen for a signed-out member.
 */
@Composable
fun ChatComponents.ContentScreen(container: AppContainer) {
    val context = LocalContext.current.applicationContext
    val scope = rememberCoroutineScope()

    LaunchedEffect(container) { AuthStatePoller(container)(this) }
    LaunchedEffect(container) { startLocationRefresh(container, context) }
    // A permission granted later (in the settings, or by another screen's prompt) is seen on the
    // next resume and starts another report with the position.
    val lifecycleOwner = LocalLifecycleOwner.current
    val hasLocation = remember { mutableStateOf(false) }
    val locationDenied = remember { mutableStateOf(false) }
    val locationDenials = remember { mutableStateOf(0) }
    val locationRequesting = remember { mutableStateOf(false) }
    LaunchedEffect(lifecycleOwner) {
        refreshPermissionOnResume(lifecycleOwner, context, container, hasLocation, locationDenied, locationDenials, locationRequesting)
    }
    val tracker = remember { ScreenViewTracker() }
    LaunchedEffect(container) { ScreenTrackingLauncher(tracker, container, context).run() }
    // A session the service has ended is signed out in full while the app is shown.
    LifecycleCollector(lifecycleOwner, container)

    // Loading until the cached profile, the synced one, or 8 s without either. Signed out, no
    // profile is awaited: the welcome screen shows at once.
    val onboarding = produceState<OnboardingState>(OnboardingState.Loading, container, AnnonceScreenLoader(container))
    val session = container.threadCache.state.collectAsState()
    // The role, from the cached then the synced profile. A staff account is signed out as soon as
    // it is seen (the app is for members); its screen stays until the member goes back.
    val connectionState = remember { mutableStateOf(ConnectionState.UNKNOWN) }
    ConnectionStateLoader(container, connectionState)
    ConnectionStateObserver(container, connectionState)
    ConnectionStateTimeout(connectionState)
    LaunchedEffect(connectionState.value) {
        BlockedStateCoroutine({ scope.launch { container.authRepository.logout(context) } }, connectionState).invokeSuspend(Unit)
    }

    when {
        connectionState.value == ConnectionState.BLOCKED -> AppUtils.AdminAccountScreen(
            onOpenAdmin = { ContextActions(context, 1)() },
            onDismiss = { connectionState.value = ConnectionState.ALLOWED },
        )
        onboarding.value == OnboardingState.Loading && session.value !is LoggedOut -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        else -> {
            // A new graph each time the gate opens: after the staff block, the signed-out one.
            val navController = rememberNavController()
            // Publishes the shown screen's web path, which the visit reports above read.
            LaunchedEffect(navController) { navController.currentBackStackEntryFlow.collect(DeepLinkCollector.INSTANCE) }
            val client = container.avatarCache.client
            // The monthly quota left and the bonus credits, which the tab screens show with their
            // buy and subscription actions.
            val entitlement = remember(container) {
                container.historyStore.observe().map { it.getOrNull() }
            }.collectAsState(null)
            val remainingTokens = remember {
                derivedStateOf { entitlement.value?.let { (it.limits.maxNewMatchesPerMonth - it.consumed).toInt().coerceAtLeast(0) } ?: 0 }
            }
            val bonusTokens = remember { derivedStateOf { entitlement.value?.bonusCredits?.toInt() ?: 0 } }
            val demandes = remember(container) {
                container.callStateStore.observePendingRequests().map { it.size }
            }.collectAsState(0)
            val messages = remember(client) {
                MyThreadsSubscription(client).subscribe().map { threads -> threads.count { it.unreadCount > 0 } }
            }.collectAsState(0)
            // The bar shows on the tabs only; a discussion or a fiche takes the whole height.
            val destination = navController.currentBackStackEntryAsState().value?.destination
            val onTab = NavigationTabs.tabs.any { tab -> destination?.hierarchy?.any { it.hasRoute(tab.routeClass) } == true }
            val toSubscription = { navController.navigate(AbonnementRoute.INSTANCE) }
            Scaffold(
                bottomBar = {
                    if (onTab) NavigationHost(navController, BottomBarBadges(demandes.value, messages.value))
                },
            ) { padding ->
                SheetContent2(navController, container.notifier, container, remainingTokens, toSubscription, bonusTokens, toSubscription)(padding)
            }
            // While the member's fiche is held, the hold sheet covers the tabs (the call UI
            // below stays over it).
            ComplianceHoldSheet(viewModel { complianceViewModel(context, container) })
            // Calls: the incoming call a notification opened, then the call UI over the shell (ringing
            // banner, consent sheet, call screen).
            IncomingCallContent(container)
            CallScreen(container.callController)
        }
    }
}

/**
 * The graph under the bars ([SheetContent2] mode 0, which provides its navigation controller): a
 * route a notification asked for ([Notifier]) is opened once and cleared; the tabs get the quota
 * and bonus counts with their buy and subscription actions.
 */
@Composable
fun SheetContent2Body(
    padding: PaddingValues,
    notifier: Notifier,
    container: AppContainer,
    remainingTokens: State<Int>,
    onBuy: () -> Unit,
    bonusTokens: State<Int>,
    onSubscribe: () -> Unit,
) {
    val navController = ProfileOwnerLocal.local.current
    val session = container.threadCache.state
    val pendingRoute = notifier.pendingRoute.collectAsState().value
    LaunchedEffect(pendingRoute) {
        if (pendingRoute != null) {
            // The web home ("/") is the welcome screen's path and Découvrir's: signed in, Découvrir.
            val home = pendingRoute.destination == AccueilRoute.INSTANCE && session.value !is LoggedOut
            navController.navigateTo(if (home) PushRoute.Screen(DecouvrirRoute.INSTANCE) else pendingRoute)
            notifier.pendingRoute.value = null
        }
    }
    // Signed out, the graph starts on the welcome screen. A change of session (sign-in or sign-up,
    // sign-out) starts the graph again on the tabs or the welcome screen, with the screens of the
    // other state cleared off the stack.
    val startSignedOut = remember { session.value is LoggedOut }
    LaunchedEffect(navController) {
        session.map { it is LoggedOut }.distinctUntilChanged().dropWhile { it == startSignedOut }.collect { signedOut ->
            navController.navigate(if (signedOut) AccueilRoute.INSTANCE else DecouvrirRoute.INSTANCE) {
                popUpTo(navController.graph.id) { inclusive = true }
            }
        }
    }
    NavHost(
        navController = navController,
        startDestination = if (startSignedOut) AccueilRoute.INSTANCE else DecouvrirRoute.INSTANCE,
        modifier = Modifier.padding(padding),
        builder = AppNavHost(container, navController, onBuy, onSubscribe, remainingTokens, bonusTokens),
    )
}
