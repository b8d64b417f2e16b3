package app.subscription

import app.data.model.PlatformPricingDto

/** Observe la tarification de la plateforme et l'applique à l'état de l'écran. */
class CollectEventsTask(
    val viewModel: CaptureViewModel,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // With no catch or flowOn, errors propagate to the launching scope.
        viewModel.repository.convex.subscribe<PlatformPricingDto>("credits:platformPricing").collect(StateCollector(viewModel, 4))
    }
}
