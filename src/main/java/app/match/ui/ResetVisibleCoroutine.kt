package app.match.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** If the flag is set, clears it again after two seconds. */
internal suspend fun ResetVisibleCoroutine(visibleState: MutableState<Boolean>) {
    // Returns at once if unset; cancellation during the delay leaves it set.
    if (visibleState.value) {
        delay(2_000)
        visibleState.value = false
    }
}
