/*
 * Collects profileRepository.mineFlow into the profile and profileLoaded state through a kind-1
 * StateCollector.
 */
package app.match.ui

import kotlinx.coroutines.CoroutineScope

internal class ViewFlowCollectCoroutine(private val owner: ProfileViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.profileRepository.mineFlow().collect(StateCollector(owner, 1))
    }
}
