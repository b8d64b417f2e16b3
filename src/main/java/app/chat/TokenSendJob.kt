/*
 * Submits the token amount and records the index as the sent amount, or a readable error on
 * failure, then clears the sending flag.
 */
package app.chat

import app.auth.getErrorMessageOr

suspend fun tokenSendJob(viewModel: ThreadViewModel, token: String, index: Int) {
    viewModel.creditsRepository.submitAmount(token, index).fold(
        onSuccess = { viewModel.sentTokenAmount.value = index },
        onFailure = { error -> viewModel.tokenSendError.value = error.getErrorMessageOr("L'envoi des tokens a échoué. Veuillez réessayer.") }
    )
    viewModel.isSendingTokens.value = false
}
