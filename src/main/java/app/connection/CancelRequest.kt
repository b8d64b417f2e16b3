/*
 * Calls cancelRequest for one demand id and reflects the Result in filtersState. Success only
 * clears busy. Failure also sets a fixed title and the error text from ConvexErrors, falling back
 * to a French default message.
 */
package app.connection

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

/**
 * Le viewer (initiateur) retire la demande déjà envoyée.
 */
class CancelRequest(private val viewModel: FicheViewModel, private val demandId: String) {
    suspend operator fun invoke() {
        viewModel.matchRequestRepository.cancelRequest(demandId)
            .onSuccess {
                // Any earlier error fields are left as they were; only busy changes here.
                viewModel.filtersState.update { it.copy(busy = false) }
            }
            .onFailure { e ->
                viewModel.filtersState.update {
                    it.copy(
                        busy = false,
                        errorTitle = "Annulation impossible",
                        errorMessage = ConvexErrors.getErrorMessageOr(
                            "L'annulation de la demande a échoué. Veuillez réessayer.",
                            e,
                        ),
                    )
                }
            }
    }
}
