/*
 * Spends tokens to unlock a messaging-insight feature for every conversation, then refreshes the
 * view model only when the spend succeeds. Each unlock takes its price from the insight-access
 * value and shows the spend prompt with a French title and a non-refundable note. A failed or
 * refused spend changes nothing.
 */
package app.chat

import androidx.compose.runtime.State
import app.convex.MessagingInsightsAccess
import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest

internal class UnlockReadReceiptsAction(
    private val billing: AccountState,
    private val viewModel: ChatViewModel,
    private val settingsState: State<*>
) {
    suspend operator fun invoke() {
        // The cast throws if the state holds anything other than MessagingInsightsAccess.
        val featureCost = (settingsState.value as MessagingInsightsAccess).readReceipts.price.toInt()
        val spendSucceeded = billing.spend(
            TokenSpendRequest(
                title = "Débloquer les accusés de réception et de lecture",
                cost = featureCost,
                note = "Vaut pour TOUTES vos conversations, définitivement. Tokens non remboursables."
            )
        )
        if (spendSucceeded) viewModel.launchInScope { viewModel.invalidate() }
    }

}

/** The last-seen unlock beside it: the same spend prompt at its own price, then its own unlock. */
internal suspend fun unlockLastSeen(billing: AccountState, viewModel: ThreadViewModel, access: MessagingInsightsAccess) {
    val spent = billing.spend(
        TokenSpendRequest(
            title = "Débloquer la dernière connexion",
            cost = access.lastSeen.price.toInt(),
            note = "Vaut pour TOUTES vos conversations, définitivement. Tokens non remboursables."
        )
    )
    // Unlike the read-receipts unlock, this passes the receipt actions' runOnIo to invalidate.
    if (spent) viewModel.launchInScope { viewModel.invalidate(viewModel.receiptActions::runOnIo) }
}
