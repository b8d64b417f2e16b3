/*
 * Clears a true copied flag after two seconds; a false flag returns at once.
 */
package app.subscription

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun CopiedFlagResetCoroutine(visibleState: MutableState<Boolean>) {
  if (visibleState.value) {
    delay(timeMillis = 2000)
    visibleState.value = false
  }
}
