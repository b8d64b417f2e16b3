/*
 * Streams passed-id subscription results into a BrowseStateCollector built with 13.
 */
package app.browse

import app.convex.ClientRetryCheck
import app.convex.PassedIdsSubscription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

internal suspend fun BrowseViewModel.watchRecommendations() {
    // ClientRetryCheck(4) decides on retries. catch comes after retryWhen, so only an error that
    // retries give up on becomes a failure Result. flowOn runs all of this upstream on IO.
    PassedIdsSubscription(deckRepository.convex)()
        .retryWhen { cause, attempt -> ClientRetryCheck(4)(this, cause, attempt) }
        .catch { emit(Result.failure(it)) }
        .flowOn(Dispatchers.IO)
        .collect(BrowseStateCollector(this, 13))
}
