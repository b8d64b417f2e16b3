/*
 * Turns a credit request into a TokenSpendRequest and hands it to spendTokens; invoke suspends, so
 * it must be called from a coroutine.
 */
package app.request.ui

import app.data.model.CreditRequestDto
import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest

/** Offers the request's amount in tokens to its counterpart and calls [onOffered] once the spend succeeds. */
class OfferTokensContinuation(
    private val state: CreditRequestDto,
    private val sendTokens: AccountState,
    private val onOffered: (CreditRequestDto) -> Unit,
) {
    suspend operator fun invoke() {
        // Negative amounts become 0, which also makes the label singular.
        val amount = state.amount.toInt().coerceAtLeast(0)
        // A null or blank alias falls back to the generic label.
        val recipient = state.counterpartAlias?.ifBlank { null } ?: "cette personne"
        val request = TokenSpendRequest(
            "Offrir $amount token${if (amount > 1) "s" else ""} à $recipient",
            amount,
            8,
            "Le montant est déduit de vos tokens et crédité à cette personne.",
        )
        // When the spend returns false, the callback is not called.
        if (sendTokens.spendTokens(request)) onOffered(state)
    }
}
