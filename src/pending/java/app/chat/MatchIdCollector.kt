/*
 * Subscribes with this match id and forwards each emitted value to owner.onSharesUpdated, running
 * the subscription upstream on the IO dispatcher.
 */
package app.chat

import app.api.shouldRetry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

class MatchIdCollector(
    private val owner: ThreadViewModel,
    private val matchId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repo = owner.matchRepository
        val convex = repo.convex
        val args = mapOf("matchId" to matchId)
        // Retries while shouldRetry allows; after that, catch ends collection quietly instead of
        // throwing. The scope argument is unused.
        flow { emitAll(convex.subscribe(args)) }
            .retryWhen { cause, attempt -> shouldRetry(cause, attempt) }
            .catch { }
            .flowOn(Dispatchers.IO)
            .collect { owner.onSharesUpdated(it) }
    }
}
