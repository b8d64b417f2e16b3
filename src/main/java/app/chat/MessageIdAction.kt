/*
 * A callable that starts one of two tasks for a message, chosen by kind: 0 runs the store result,
 * and any other kind unlocks tokens. Each branch writes the message id into its own lock state
 * only when that state is null. While the lock holds an id, further invocations of that branch do
 * nothing.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.data.model.MessageDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MessageIdAction(
    val viewModel: ThreadViewModel,
    val request: MessageDto,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val requestStorage = request.id
                val pendingLock = viewModel.pendingKey
                if (pendingLock.value == null) {
                    pendingLock.value = requestStorage
                    // The id leaves the pending map before the work is launched.
                    viewModel.pendingMap.update { it - requestStorage }
                    viewModel.viewModelScope.launch {
                        viewModel.runStoreResult(requestStorage)
                    }
                }
            }
            else -> {
                val contractStorage = request.id
                val launchLock = viewModel.retryKey
                if (launchLock.value == null) {
                    launchLock.value = contractStorage
                    viewModel.retryMap.update { it - contractStorage }
                    // Unlike the first branch, this one also adds the id to the retry set.
                    viewModel.retrySet.update { it + contractStorage }
                    viewModel.viewModelScope.launch {
                        UnlockTokensTask(viewModel, contractStorage)()
                    }
                }
            }
        }
    }
}
