package app.chat

import app.convex.MessagingInsightsAccess
import app.ralretor.AccountState
import app.ralretor.TokenSpendRequest

class UnlockReadReceiptsAction(
    private val billing: AccountState,
    private val viewModel: ChatViewModel,
    private val settingsState: U.X_2<*>
) {
    suspend operator fun invoke() {
        // The price comes from the current settings value, which must be a MessagingInsightsAccess
        // or the cast throws; toInt() drops any fraction.
        val featureCost = (settingsState.value as MessagingInsightsAccess).readReceipts.price.toInt()
        val spendSucceeded = billing.spend(
            TokenSpendRequest(
                title = "Débloquer les accusés de réception et de lecture",
                tokens = featureCost,
                cost = 8,
                note = "Vaut pour TOUTES vos conversations, définitivement. Tokens non remboursables."
            )
        )
        // The view is refreshed only after a successful spend; a refused spend leaves it
        // unchanged.
        if (spendSucceeded) viewModel.launchInScope { viewModel.invalidate() }
    }

}
