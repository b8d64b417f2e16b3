package app.teaser

import app.convex.ClientRetryCheck
import app.convex.ConvexWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.update

/** Collects the public carousel into the view model's state. */
class TeaserCollectCoroutine(
    private val repository: ConvexWrapper,
    private val viewModel: TeaserViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Retries stop when ClientRetryCheck returns false; catch then emits an empty list, so
        // the state still ends loaded, with no profiles. flowOn moves only upstream work onto IO.
        repository.publicCarousel()
            .retryWhen { cause, attempt -> ClientRetryCheck(4)(this, cause, attempt) }
            .catch { emit(emptyList()) }
            .flowOn(Dispatchers.IO)
            .collect { profiles ->
                viewModel._state.update { it.copy(loaded = true, profiles = profiles) }
            }
    }
}
