/*
 * Counts the recovery view model's resendCooldown down by one each second, suspending between
 * ticks, until it reaches zero.
 */
package app.ui.profile

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class CooldownTimerCoroutine(
    private val viewModel: PasswordRecoveryViewModel,
) {
    suspend fun run() {
        // A cooldown already at zero or below returns at once, without waiting.
        if (viewModel.state.value.resendCooldown <= 0) return
        delay(1_000L)
        while (true) {
            viewModel.state.update { current ->
                current.copy(resendCooldown = (current.resendCooldown - 1).coerceAtLeast(0))
            }
            if (viewModel.state.value.resendCooldown <= 0) break
            delay(1_000L)
        }
    }
}
