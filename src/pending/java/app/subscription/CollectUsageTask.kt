package app.subscription

import app.convex.FlowCatchLambda
import app.convex.ClientRetryPredicate
import app.convex.PaymentProofSubscription
import app.chat.CombinedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Collecte les preuves de paiement, avec réessais et erreurs captées, sur [Dispatchers.IO]. */
class CollectUsageTask(
    val viewModel: CaptureViewModel,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // The catch handles only upstream exceptions, not those thrown by StateCollector. flowOn
        // moves only the upstream to IO; the state updates run in the caller's context.
        CombinedFlow(
            flow(PaymentProofSubscription(viewModel.repository.convex, null)),
            ClientRetryPredicate(4, null, 3),
        ).catch(FlowCatchLambda(3, null, 5))
            .flowOn(Dispatchers.IO)
            .collect(StateCollector(viewModel, 2))
    }
}
