package app.connection

import app.browse.rules

class SubscriptionStatusCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        // Index 4 tags the platform rules for FicheFlowCollector.
        viewModel.subscriptionRepository.rules().collect(FicheFlowCollector(viewModel, 4))
    }
}
