/*
 * Invokes a SessionCheckCoroutine built from the container and context inside a nested
 * coroutineScope, which returns only once its children complete.
 */
package app.navigation

import android.content.Context
import app.di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class StatusLoader(
    val repository: AppContainer,
    val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope { SessionCheckCoroutine(repository, context)(this) }
    }
}
