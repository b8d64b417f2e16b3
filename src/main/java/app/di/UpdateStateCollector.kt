/*
 * A suspending startup step that calls restoreSession on the container's auth repository; the
 * scope argument goes unused.
 */
package app.di

import app.convex.AuthRepository
import kotlinx.coroutines.CoroutineScope

class UpdateStateCollector(
    private val component: AppContainer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val authRepository: AuthRepository = component.authRepository
        authRepository.restoreSession()
    }
}
