/*
 * Runs the given unblock action and clears isUnblocking whichever way it ends, setting a
 * displayable error message only on failure.
 */
package app.chat

import app.auth.getErrorMessageOr

suspend fun unblockJob(action: suspend () -> Result<Unit>, viewModel: ThreadViewModel) {
    action().fold(
        onSuccess = {
            viewModel.isUnblocking.value = false
        },
        onFailure = { error ->
            viewModel.isUnblocking.value = false
            viewModel.unblockError.value = error.getErrorMessageOr("Le déblocage a échoué. Veuillez réessayer.")
        },
    )
}
