package app.fiche

import flows.RetryingFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import app.convex.ClientRetryPredicate
import app.convex.FlowCatchLambda
import app.convex.VerificationRequestSubscriber

class ObserveMediaJob(
    val viewModel: FicheViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.verificationRepository
        val requests = app.flow.T_2.f(VerificationRequestSubscriber(repository.vaultRepository, null))
        // The request flow is retried under ClientRetryPredicate before the catch step. Upstream
        // work runs on Dispatchers.IO, and results feed the kind-1 branch.
        val retrying = RetryingFlow(requests, ClientRetryPredicate(4, null, 13))
        val caught = p7.o_2(retrying, FlowCatchLambda(3, null, 15))
        caught.flowOn(Dispatchers.IO).collect(StateCollector(viewModel, 1))
    }
}
