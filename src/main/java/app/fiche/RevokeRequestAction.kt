/*
 * Revokes a grant by request id, reports failure in itemError, then removes the id from
 * sortOrderState on either outcome.
 */
package app.fiche

import app.auth.ConvexErrors
import kotlinx.coroutines.flow.update

class RevokeRequestAction(
    private val viewModel: ProfileFormViewModel,
    private val requestId: String,
) {

    suspend operator fun invoke() {
        viewModel.grantRepository.revokeGrant(requestId).onFailure {
            viewModel.itemError.value = ConvexErrors.getErrorMessageOr("La révocation a échoué. Réessayez.", it)
        }
        viewModel.sortOrderState.update { it - requestId }
    }
}
