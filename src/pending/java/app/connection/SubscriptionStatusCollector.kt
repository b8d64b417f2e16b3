package app.connection

class SubscriptionStatusCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        // Index 4 tags plan list updates for FicheFlowCollector.
        viewModel.subscriptionRepository.watchPlans().collect(FicheFlowCollector(viewModel, 4))
    }
}
