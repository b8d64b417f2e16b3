/*
 * Counts the resend cooldown down to zero, publishing each second's value to state.
 */
package app.ui.profile

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun AuthViewModel.cooldownTimerContinuation() {
        var remaining = RESEND_COOLDOWN_SECONDS
        // With 30, the screen sees 30, 29, … down to 0.
        state.update { it.copy(resendCooldown = remaining) }
        while (remaining > 0) {
            delay(1000)
            remaining--
            state.update { it.copy(resendCooldown = remaining) }
        }
    }
