package app.browse

import app.convex.PassedIdsSubscription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

internal suspend fun BrowseViewModel.watchRecommendations() {
    // retryWhen runs before catch sees errors; flowOn moves only the upstream subscription onto
    // IO.
    callbackFlow(PassedIdsSubscription(deckRepository.convex))
        .retryWhen(SubscriptionRetry(4, null, 8))
        .catch(SubscriptionErrorHandler(3, null, 10))
        .flowOn(Dispatchers.IO)
        .collect(BrowseStateCollector(this, 13))
}
