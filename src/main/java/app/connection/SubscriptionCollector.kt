/*
 * Collects the subscription repository's watchSubscriptions flow into FicheFlowCollector under tag
 * 3.
 */
package app.connection

class SubscriptionCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        viewModel.subscriptionRepository.watchSubscriptions()
            .collect(FicheFlowCollector(viewModel, 3))
    }
}
