package app.connection2

import app.convex.MatrimonialRemoteSource
import app.convex.ProfileSyncCollector
import app.convex.SubscriptionApi
import app.convex.SyncRepository
import app.filter.MappedFlow
import app.flow.SuspendFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.flow.e0_2

/**
 * Suspends until the mapped repository flow emits once, and only then starts the collectors. If
 * that flow completes without emitting, first() throws and none of them start.
 */
suspend fun CoroutineScope.StateLoadCoordinator(
    repository: e0_2,
    state: MatchRequestsViewModel,
    receivedSource: SyncRepository,
    sentSource: SubscriptionApi,
    entitlementSource: MatrimonialRemoteSource,
) {
    // Wait for the first matching value before starting the collectors.
    MappedFlow(repository, 18)
        .first()
    // Each collector runs in its own child coroutine, so one long-running collect never blocks the
    // others.
    launch {
        app.connection2.RequestsFlowCollector()
    }
    launch {
        app.connection2.AltRequestsFlowCollector()
    }
    launch {
        receivedSource.observeRecords()
            .collect(RequestsCollector(state, 2))
    }
    launch {
        sentSource.watchSubscriptions().collect(RequestsCollector(state, 3))
    }
    launch {
        SuspendFlow(ProfileSyncCollector(entitlementSource, null))
            .collect(RequestsCollector(state, 4))
    }
}
