package app.chat

import app.data.model.PhotoType
import app.ralretor.TokenSpendPrompt
import app.ralretor.TokenSpendRequest

/**
 * Unlocks [contact] right away when [type] is not positive; otherwise only
 * once the user has accepted the debit.
 */
class DebitOnDemandAction(
    val type: Int,
    val viewModel: ThreadViewModel,
    val contact: PhotoType,
    val onGrantSelected: TokenSpendPrompt,
) {
    suspend operator fun invoke() {
        // A zero or negative cost skips the prompt and unlocks immediately.
        if (type <= 0) {
            viewModel.onGrantSelected(contact)
            return
        }
        val ok = onGrantSelected.confirm(
            TokenSpendRequest(
                "Demander : ${contact.displayLabel()}",
                type,
                8,
                "Débité à la demande, non remboursable. L'information reste débloquée ensuite.",
            ),
        )
        // A declined prompt leaves the contact locked and does nothing else.
        if (ok) viewModel.onGrantSelected(contact)
    }
}
