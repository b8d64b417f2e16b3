package app.convex

import app.data.model.OnboardingState
import app.storage.OfflineStore
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen

class ProfileRepository(
    private val convex: ConvexClientWithAuth<UserData?>,
    private val offlineStore: OfflineStore
) {

    /**
     * Emits the locally cached onboarding state first, then follows the live
     * `userProfiles:onboardingState` subscription.
     */
    fun syncProfile(): Flow<Result<OnboardingState?>> = flow {
        // The buffer is read before subscribing, so a cached state always precedes live results.
        val buffered = offlineStore.flush()

        // Nothing is emitted here when no onboarding state is cached.
        buffered.onboardingState?.let {
            emit(Result.success(it))
        }

        // Only the upstream part runs on IO, and saving happens in onEach in the collector's
        // context. A terminal error becomes a single Result.failure, and only non-null successes
        // overwrite the cache.
        emitAll(
            convex.onboardingStateSubscriber()
                .retryWhen { cause, attempt -> shouldRetry(cause, attempt) }
                .catch { emit(Result.failure(it)) }
                .flowOn(Dispatchers.IO)
                .onEach { result ->
                    result.getOrNull()?.let { offlineStore.saveOnboardingState(it) }
                }
        )
    }
}
