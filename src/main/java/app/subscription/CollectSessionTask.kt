package app.subscription

/** Observe les droits de l'utilisateur et les applique à l'état de l'écran. */
class CollectSessionTask(
    val viewModel: CaptureViewModel,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // With no catch or flowOn, errors propagate to the launching scope.
        viewModel.entitlementsRepository.observe().collect(StateCollector(viewModel, 3))
    }
}
