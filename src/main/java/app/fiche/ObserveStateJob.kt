package app.fiche

import kotlinx.coroutines.CoroutineScope

class ObserveStateJob(
    val viewModel: FicheViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Profile emissions go to the kind-0 branch, which also seeds the form.
        viewModel.profileRepository.feedFlow().collect(StateCollector(viewModel, 0))
    }
}
