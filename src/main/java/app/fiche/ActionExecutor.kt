/*
 * Runs a result-returning action, reports any failure through actionError, then clears
 * pendingAction whether it succeeded or failed.
 */
package app.fiche

import app.auth.ConvexErrors

class ActionExecutor(
    private val action: suspend () -> Result<Unit>,
    private val viewModel: ProfileFormViewModel,
) {

    suspend operator fun invoke() {
        action().onFailure { viewModel.actionError.value = ConvexErrors.getErrorMessageOr("Action impossible. Réessayez.", it) }
        viewModel.pendingAction.value = null
    }
}
