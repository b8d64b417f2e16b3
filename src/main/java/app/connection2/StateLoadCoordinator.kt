/*
 * Starts five concurrent collectors in the receiver scope once the given StateFlow holds an
 * authenticated AuthState. Each collector feeds a RequestsCollector built from the view model and
 * a distinct index from 0 to 4. These cover the repository's received and sent flows plus three
 * outside sources. The function returns right after launching them, so the collectors run as long
 * as the receiver scope does.
 */
package app.connection2

import app.convex.MatrimonialRemoteSource
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import dev.convex.android.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Suspends until the Convex client is authenticated, and only then starts the collectors.
 */
suspend fun CoroutineScope.StateLoadCoordinator(
    repository: StateFlow<*>,
    state: MatchRequestsViewModel,
    receivedSource: SyncRepository,
    sentSource: SubscriptionApi,
    entitlementSource: MatrimonialRemoteSource,
) {
    // Wait for the first matching value before starting the collectors.
    repository.first { it is AuthState.Authenticated<*> }
    launch {
        state.matchRepository.received().collect(RequestsCollector(state, 0))
    }
    launch {
        state.matchRepository.sent().collect(RequestsCollector(state, 1))
    }
    launch {
        receivedSource.observe()
            .collect(RequestsCollector(state, 2))
    }
    launch {
        sentSource.watchSubscriptions().collect(RequestsCollector(state, 3))
    }
    launch {
        entitlementSource.syncProfile()
            .collect(RequestsCollector(state, 4))
    }
}
