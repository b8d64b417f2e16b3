package app.subscription

/** Observe la tarification de la plateforme et l'applique à l'état de l'écran. */
class CollectEventsTask(
    val viewModel: CaptureViewModel,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // With no catch or flowOn, errors propagate to the launching scope.
        viewModel.repository.watchSubscriptions().collect(StateCollector(viewModel, 4))
    }
}
