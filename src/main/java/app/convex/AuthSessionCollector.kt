/*
 * Emits the locally cached profile first, if one exists, then follows the live `userProfiles:me`
 * subscription. Subscription errors are retried as shouldRetry decides, and each update is mapped
 * by repo.handleProfileUpdate. Any error left over is emitted as Result.failure instead of being
 * thrown, and the upstream work runs on Dispatchers.IO.
 */
package app.convex

import app.api.shouldRetry
import app.data.model.SelfProfileDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen

/**
 * Emits the cached profile, if there is one, then stays open
 * as a live subscription to `userProfiles:me`.
 */
class AuthSessionCollector(private val repo: ProfileRepository) {

    suspend fun collect(): Flow<Result<SelfProfileDto?>> = flow {
        // This read runs in the collector's context, before the subscription opens; flowOn below
        // does not move it.
        val cachedProfile = repo.offlineStore.flush().profile
        if (cachedProfile != null) emit(Result.success(cachedProfile))
        emitAll(
            callbackFlow { UserProfileSubscriber(repo.convexClient).run(this) }
                .retryWhen { cause, attempt -> shouldRetry(cause, attempt) }
                .map { update -> repo.handleProfileUpdate(update) }
                .catch { cause -> emit(Result.failure(cause)) }
                .flowOn(Dispatchers.IO)
        )
    }
}
