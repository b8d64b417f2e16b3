package app.subscription

import app.request.ui.CollectRequestsJob
import kotlinx.coroutines.CoroutineScope
import dev.convex.android.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Attend que l'utilisateur soit connecté, puis lance les collectes de l'écran et, une seule
 * fois, celle des demandes.
 */
class LaunchCollectors(
    val viewModel: CaptureViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // This suspends until the user is signed in, so no collection starts while signed out.
        viewModel.authState.first { it is AuthState.Authenticated<*> }

        // Each collector runs in its own coroutine, so one slow or endless flow does not block the
        // others.
        scope.launch { CollectPricesTask(viewModel).invoke() }
        scope.launch { CollectSubscriptionsTask(viewModel).invoke() }
        scope.launch { CollectUsageTask(viewModel).invoke() }
        scope.launch { CollectSessionTask(viewModel).invoke() }
        scope.launch { CollectEventsTask(viewModel).invoke() }

        // La collecte des demandes n'est lancée que si elle ne tourne pas déjà.
        val repository = viewModel.creditRequests
        // The job lives in the repository's own scope, so it outlives scope, and the null check
        // keeps repeated launches from starting a second one.
        if (repository.job == null) {
            repository.job = repository.scope.launch { CollectRequestsJob(repository).invoke() }
        }
    }
}
