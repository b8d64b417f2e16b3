package app.call

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/**
 * Met à jour [nowMs] chaque seconde tant que [startedAtMs] n'est pas nul.
 */
suspend fun runCallTimer(startedAtMs: MutableLongState, nowMs: MutableLongState) {
    // Setting startedAtMs to 0 ends the loop within about one second.
    while (startedAtMs.longValue != 0L) {
        nowMs.longValue = System.currentTimeMillis()
        delay(1000L)
    }
}
