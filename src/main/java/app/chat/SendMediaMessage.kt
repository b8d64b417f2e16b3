/*
 * Submits a TokenSpendRequest to the account state with a fixed label and an amount taken from the
 * media status's eligibility, or 1 when no status is given.
 */
package app.chat

import app.data.model.ThreadMediaStatus as ThreadMediaStatusDto
import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest

class SendMediaMessage(
    private val accountState: AccountState,
    private val spendCredits: ThreadMediaStatusDto?,
) {
    suspend operator fun invoke() {
        accountState.submit(
            TokenSpendRequest(
                "Envoyer des m\u00e9dias dans vos discussions",
                if (spendCredits != null) spendCredits.eligibility.toInt() else 1,
            )
        )
    }
}
