/*
 * Asks the user, through a confirmation dialog, to confirm offering tokens to the named recipient.
 * It calls onOffered only when confirm returns true.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import app.dialog.ConfirmationDialogState
import app.dialog.ConfirmationRequest
import kotlinx.coroutines.launch

class TokenOfferJob(
    private val paymentService: ConfirmationDialogState,
    private val recipientName: String,
    private val onOffered: (Int) -> Unit,
    private val wallet: MutableIntState,
) {
    /** Runs the offer in [scope] (the callers that launch it from Java). */
    fun launchIn(scope: kotlinx.coroutines.CoroutineScope): kotlinx.coroutines.Job = scope.launch { run() }

    suspend fun run() {
        val offer = paymentService.confirm(
            ConfirmationRequest(
                "Offrir des tokens à $recipientName",
                wallet.intValue,
                8,
                "Le montant est déduit de vos tokens et crédité à votre interlocuteur, utilisable immédiatement. Ce geste est définitif.",
            ),
        )
        // onOffered gets the wallet value read after the dialog returns, not the one passed into
        // the request.
        if (offer) onOffered(wallet.intValue)
    }
}
