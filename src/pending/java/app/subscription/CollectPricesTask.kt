package app.subscription

import app.convex.FlowCatchLambda
import app.convex.ClientRetryPredicate
import app.convex.MySubscriptionsFlow
import app.chat.CombinedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Collecte les abonnements de l'utilisateur, avec réessais et erreurs captées, sur [Dispatchers.IO]. */
class CollectPricesTask(
    val viewModel: CaptureViewModel,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // The catch handles only upstream exceptions, not those thrown by StateCollector. flowOn
        // moves only the upstream to IO; the state updates run in the caller's context.
        CombinedFlow(
            flow(MySubscriptionsFlow(viewModel.repository.convex, null)),
            ClientRetryPredicate(4, null, 2),
        ).catch(FlowCatchLambda(3, null, 4))
            .flowOn(Dispatchers.IO)
            .collect(StateCollector(viewModel, 0))
    }
}
