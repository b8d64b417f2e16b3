/*
 * Clears the error message three seconds after the block runs, but only if a message was already
 * set when it started; a null message returns at once.
 */
package app.browse

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ClearAfterDelay(private val errorMessage: MutableState<String?>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (errorMessage.value != null) {
            delay(3_000)
            errorMessage.value = null
        }
    }
}
