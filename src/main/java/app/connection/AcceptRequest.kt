/*
 * Looks up one demand by id through the view model's match-request repository and folds the Result
 * into filtersState. On success, the returned threadId is stored as acceptedThreadId. On failure,
 * an error title, a message and a quota flag are stored. Both branches clear busy, so the screen
 * leaves its busy state whatever the outcome.
 */
package app.connection

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

/** Le viewer (réceptionnaire) accepte la demande reçue. */
class AcceptRequest(private val viewModel: FicheViewModel, private val demandId: String) {
    suspend operator fun invoke() {
        viewModel.matchRequestRepository.getRequest(demandId)
            .onSuccess { response ->
                viewModel.filtersState.update {
                    it.copy(
                        busy = false,
                        acceptedThreadId = response.threadId,
                    )
                }
            }
            .onFailure { e ->
                val message = ConvexErrors.getErrorMessageOr(
                    "Impossible d'accepter cette demande.",
                    e,
                )
                // The quota dialog is flagged when the raw error text is exactly QUOTA_EXHAUSTED,
                // or when the shown message contains "limite" in any case; for example "Limite
                // atteinte" lowercases to "limite atteinte" and sets quotaIssue to true.
                val shouldShowQuotaDialog = ConvexErrors.getErrorMessage(e) == "QUOTA_EXHAUSTED" ||
                        message.lowercase().contains("limite")
                viewModel.filtersState.update {
                    it.copy(
                        busy = false,
                        errorTitle = "Acceptation impossible",
                        errorMessage = message,
                        quotaIssue = shouldShowQuotaDialog,
                    )
                }
            }
    }
}
