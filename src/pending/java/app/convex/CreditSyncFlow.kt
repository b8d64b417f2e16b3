package app.convex

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

/**
 * Offline-first sync core:
 *
 * 1. **Cache-paint** — the locally stored list is emitted first, if there is one.
 * 2. **Realtime** — then the live Convex stream is followed, retried on failure
 *    and run on the IO dispatcher; each update is passed through the repository.
 */
internal class CreditSyncFlow(private val repo: app.convex.OfflineThreadRepository) {
    suspend operator fun invoke(scope: FlowCollector<Result<List<*>>>) {
        val store = repo.offlineStore

        // Step 1 — cache-paint. No remote traffic.
        val cached = withContext(Dispatchers.IO) { store.getCurrencyBalance() }
        // With no cache, nothing is emitted here and the first value comes from the live stream.
        if (cached != null) {
            scope.emit(Result.success(cached))
        }

        // Step 2 — live updates.
        val convex = repo.convex
        // Errors left after retries are emitted as Result.failure instead of ending collection
        // with an exception. The map comes after flowOn, so saving runs in the collector's
        // context. Only successes are saved.
        scope.emitAll(
            flow { emitAll(ThreadsExporter(convex)) }
                .retryWhen { cause, attempt ->
                    ClientRetryCheck()(cause, attempt)
                }
                .catch { e -> emit(Result.failure(e)) }
                .flowOn(Dispatchers.IO)
                .map { result -> result.onSuccess { repo.offlineStore.saveCurrencyBalance(it) } }
        )
    }
}
