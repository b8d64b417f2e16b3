package app.connection

import app.chat.CombinedFlow
import app.convex.ClientRetryCheck
import app.convex.PublicProfileSubscription
import app.push.ErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ProfileFlowCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        val profileRepository = viewModel.profileRepository
        val profileFlow = flow(PublicProfileSubscription(profileRepository.client, mapOf("id" to viewModel.ficheId), null))
        // flowOn moves the subscription, retry check and catch onto Dispatchers.IO, while
        // collection stays on the caller; catch handles only upstream errors, not collector
        // errors.
        CombinedFlow(profileFlow, ClientRetryCheck(4, null, 22))
            .catch(ErrorHandler(3, null, 24))
            .flowOn(Dispatchers.IO)
            .collect(FicheFlowCollector(viewModel, 0))
    }
}
