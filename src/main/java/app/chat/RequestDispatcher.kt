/*
 * Turns a pending credit request into a no-argument callback. Arity 0 shares to the request, and
 * any other arity refuses it. Both branches mark the request id as pending and clear the error
 * before launching the call on viewModelScope.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.data.model.PendingRequestDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RequestDispatcher(
    private val owner: ThreadViewModel,
    private val request: PendingRequestDto,
    private val arity: Int,
) : () -> Unit {
    override fun invoke() { when(arity) {
        0 -> { // sendCreditRequest
            val requestId = request.requestId
            // If the id is already in pendingRequestIds, the call returns early, so repeated taps
            // launch at most one call while the id stays in the set.
            if (requestId in owner.pendingRequestIds.value) return
            owner.pendingRequestIds.update { it + requestId }
            owner.clearError()
            owner.viewModelScope.launch {
                owner.shareTo(requestId)
            }
        }
        else -> { // refuseCreditRequest
            val requestId = request.requestId
            if (requestId in owner.pendingRequestIds.value) return
            owner.pendingRequestIds.update { it + requestId }
            owner.clearError()
            owner.viewModelScope.launch {
                owner.refuseRequest(requestId)
            }
        }
    } }
}
