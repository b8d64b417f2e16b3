/*
 * Dismisses the request through the match repository, then sets either requestClosed or a French
 * fallback error, and always clears isClosing.
 */
package app.chat

import app.auth.ConvexErrors.getErrorMessageOr

suspend fun closeRequest(vm: ThreadViewModel, closeRequestId: String) {
    val result = vm.matchRepository.dismissMatch(closeRequestId)
    val e = result.exceptionOrNull()
    if (e == null) {
        vm.requestClosed.value = true
    } else {
        vm.errorState.value = getErrorMessageOr("La clôture a échoué. Réessayez.", e)
    }
    vm.isClosing.value = false
}
