/*
 * Feeds each Result of the user's subscriptions query into StateCollector kind 0 for as long as
 * the calling coroutine runs.
 */
package app.subscription

import app.convex.ClientRetryCheck
import app.data.model.SubscriptionsMineDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

/** Collecte les abonnements de l'utilisateur, avec réessais et erreurs captées, sur [Dispatchers.IO]. */
class CollectPricesTask(
    val viewModel: CaptureViewModel,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // An error that ClientRetryCheck does not retry is emitted as Result.failure, which
        // StateCollector ignores, so this call ends without throwing.
        viewModel.repository.convex.subscribe<SubscriptionsMineDto>("subscriptions:mine")
            .retryWhen { cause, attempt -> ClientRetryCheck(4)(this, cause, attempt) }
            .catch { emit(Result.failure(it)) }
            .flowOn(Dispatchers.IO)
            .collect(StateCollector(viewModel, 0))
    }
}
