package app.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the fiche viewed and reports the visit (the viewed member's viewers count it); a visit
 * that can't be reported changes nothing on screen.
 */
class FicheLoadTask(private val viewModel: FicheViewModel, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { ProfileFlowCollector(viewModel)() }
        viewModel.visitRepository.runIoWith(null, viewModel.ficheId)
    }
}

/** Follows the viewer's side: own fiche, onboarding state, pricing and rules, each in its own coroutine. */
class FicheObserveTask(private val viewModel: FicheViewModel, private val unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { ProfileStateCollector(viewModel)() }
        scope.launch { ProfileStreamCollector(viewModel)() }
        scope.launch { SubscriptionCollector(viewModel)() }
        scope.launch { SubscriptionStatusCollector(viewModel)() }
    }
}
