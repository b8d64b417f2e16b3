/*
 * Adapts a plain suspend action into a block that takes a CoroutineScope, ignoring the scope.
 */
package app.browse

import kotlinx.coroutines.CoroutineScope

internal class InvokeStep(private val action: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        action()
    }
}
