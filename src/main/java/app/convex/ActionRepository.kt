package app.convex

import app.api.shouldRetry
import app.data.model.SearchPreferencesDto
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
import kotlinx.coroutines.withContext

/** The search-criteria screen reaches this repository under that name. */
typealias SearchPreferencesRepository = ActionRepository

/**
 * Pairs a one-shot Convex call with a value kept in the offline store.
 */
class ActionRepository(private val convex: ConvexClientWithAuth, private val offlineStore: EncryptedFileCache) {
    suspend fun fetchCached() = offlineStore.flush().searchPreferences

    /**
     * Any exception from the action becomes a failed Result instead of being thrown to the caller.
     */
    suspend fun runQuery(args: Map<String, Any?>): Result<String> = runCatching {
        withContext(Dispatchers.IO) { convex.action<String>(
            "actions:run", args) }
    }

    /** Saves the criteria; a failed mutation becomes a failed Result. */
    suspend fun save(criteria: Map<String, Any?>): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) { upsertSearchPreferences(convex, criteria) }
    }

    /**
     * Emits the locally cached search preferences first, then follows the
     * live search preferences subscription.
     */
    fun observe(): Flow<Result<SearchPreferencesDto?>> = flow {
        // Reads the offline buffer before subscribing, so cached preferences reach the collector
        // before any network result.
        val buffered = offlineStore.flush()
        // Only a non-null cached value is emitted. With nothing cached, the first emission comes
        // from the live subscription.
        buffered.searchPreferences?.let {
            emit(Result.success(it))
        }

        // flowOn moves only the subscription, retry and catch onto IO, while onEach saves in the
        // collector's context. catch emits one final failure once retryWhen gives up. Failures and
        // null values are never saved.
        emitAll(
            SearchPreferencesFlow(convex).mine
                .retryWhen { cause, attempt -> shouldRetry(cause, attempt) }
                .catch { emit(Result.failure(it)) }
                .flowOn(Dispatchers.IO)
                .onEach { result ->
                    result.getOrNull()?.let { offlineStore.saveSearchPreferences(it) }
                }
        )
    }
}
