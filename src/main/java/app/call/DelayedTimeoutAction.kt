/*
 * Suspends for 70 s, then runs the callback; cancellation skips it.
 */
package app.call

import kotlinx.coroutines.delay

/** Déclenche l'action après 70 s. */
class DelayedTimeoutAction(private val onTimeout: () -> Unit) {
    suspend fun run() {
        delay(70_000L)
        onTimeout()
    }
}
