/*
 * Feeds records from the given SyncRepository into the entitlement state through a kind-2
 * StateCollector, suspending while it collects.
 */
package app.match.ui

import app.convex.SyncRepository
import kotlinx.coroutines.CoroutineScope

internal class ListenCoroutine(
    private val source: SyncRepository,
    private val owner: ProfileViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        source.observeRecords().collect(StateCollector(owner, 2))
    }
}
