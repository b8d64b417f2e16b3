/*
 * While isRunning stays true, recomputes whole elapsed seconds from the wall clock every 250 ms;
 * for example, 2,900 ms since start gives 2.
 */
package app.chat

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun elapsedTimer(isRunning: State<Boolean>, startedAtMillis: MutableLongState, elapsedSeconds: MutableLongState) {
    while (isRunning.value) {
        elapsedSeconds.longValue = (System.currentTimeMillis() - startedAtMillis.longValue) / 1000
        delay(250)
    }
}
