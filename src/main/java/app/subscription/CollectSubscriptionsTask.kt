/*
 * Feeds each Result of the active plans query into StateCollector kind 1, which counts toward the
 * loaded flag.
 */
package app.subscription

import app.convex.ClientRetryCheck
import app.data.model.PlanDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

/** Collecte les plans actifs, avec réessais et erreurs captées, sur [Dispatchers.IO]. */
class CollectSubscriptionsTask(
    val viewModel: CaptureViewModel,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Because of flowOn, the subscription, retries and catch run on Dispatchers.IO; only the
        // state update runs in the caller's context.
        viewModel.repository.convex.subscribe<List<PlanDto>>("plans:listActive")
            .retryWhen { cause, attempt -> ClientRetryCheck(4)(this, cause, attempt) }
            .catch { emit(Result.failure(it)) }
            .flowOn(Dispatchers.IO)
            .collect(StateCollector(viewModel, 1))
    }
}
