/*
 * Routes chat screen events to a ThreadViewModel, choosing the action by the arity fixed at
 * construction and casting the single argument to the type that branch needs. Arity 0 starts a
 * token send, 1 to 3 pass a request id to creditRequestsHelper to accept, decline or cancel, 4
 * sends typed text, 5 sends a sticker, and any other arity stores a Float progress value.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.phone.PhoneDetector
import kotlinx.coroutines.launch

class ChatActionHandler(
    private val owner: ThreadViewModel,
    private val arity: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) { when(arity) {
        0 -> { // sendTokens
            // An argument of the wrong type throws ClassCastException here, as it does in every
            // branch.
            val n = p1 as Int
            val token = owner.selectedToken.value ?: return
            // isSending is set before the launch, so a second call returns here instead of
            // starting another job.
            if(owner.isSending.value) return
            owner.isSending.value = true
            owner.tokenError.value = null
            owner.tokenResult.value = null
            owner.viewModelScope.launch {
                tokenSendJob(owner, token, n)
            }
        }
        1 -> {
            val requestId = p1 as String
            owner.creditRequestsHelper.accept(requestId)
        }
        2 -> { // decline
            val requestId = p1 as String
            owner.creditRequestsHelper.decline(requestId)
        }
        3 -> { // cancel
            val requestId = p1 as String
            owner.creditRequestsHelper.cancel(requestId)
        }
        4 -> { // sendMessage
            val input = p1 as String
            val body = input.trim()
            if (body.isEmpty()) return
            // A body that PhoneDetector flags is not sent; only the error text is set.
            if (PhoneDetector.detect(body).blocked) {
                owner.phoneError.value =
                    "Le partage de numéro de téléphone n'est pas autorisé — échangez vos coordonnées via le coffre privé, après acceptation mutuelle."
                return
            }
            owner.phoneError.value = null
            // Offline, the body goes to the outbox. Online, retrySend sends it.
            if (!owner.outbox.hasNetwork()) {
                owner.outbox.sendMessage(owner.threadId, body)
            } else {
                owner.viewModelScope.launch {
                    owner.retrySend(body)
                }
            }
        }
        5 -> { // sendSticker
            val sticker = p1 as String
            owner.phoneError.value = null
            owner.viewModelScope.launch {
                owner.sendSticker(sticker)
            }
        }
        else -> owner.progress.value = p1 as Float
    } }
}
