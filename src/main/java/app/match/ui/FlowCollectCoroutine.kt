/*
 * Streams config results into the view model's versionGate state through a kind-0 StateCollector.
 */
package app.match.ui

import kotlinx.coroutines.CoroutineScope

internal class FlowCollectCoroutine(private val owner: ProfileViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.configRepository.observe().collect(StateCollector(owner, 0))
    }
}
