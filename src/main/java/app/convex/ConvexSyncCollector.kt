package app.convex

import app.data.model.MyProfileDto
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlin.coroutines.cancellation.CancellationException

/**
 * Profile stream for the signed-in user: the cached profile first, then live
 * updates from `matrimonialProfiles:mine`.
 *
 * @param client The underlying [ConvexClientWithAuth] used to
 *   issue the subscription.
 */
class ConvexSyncCollector(private val cache: EncryptedFileCache, private val client: ConvexClientWithAuth) {
    /**
     * Emits the cached profile, if any, then one [Result] per Convex push.
     * Each successful push is written back to the cache.
     */
    suspend operator fun invoke(): Flow<Result<MyProfileDto?>> = flow {
        // Offline-first: emit the cached profile on cold start
        val offlineCache = cache.flush()
        // The cached profile goes out before the subscription starts. Nothing is emitted when the
        // cache holds none.
        offlineCache.mine?.let { cached ->
            emit(Result.success(cached))
        }

        // onEach comes after flowOn, so cache writes run in the collector's context. Only
        // successes are written, and that includes a null profile.
        emitAll(
            client.subscribe<MyProfileDto?>("matrimonialProfiles:mine", emptyMap())
                .retryWhen { cause, _ -> cause !is CancellationException }
                .catch { error -> emit(Result.failure(error)) }
                .flowOn(Dispatchers.IO)
                .onEach { result -> result.onSuccess { cache.write(it) } }
        )
    }
}
