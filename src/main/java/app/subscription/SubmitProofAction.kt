package app.subscription

import app.auth.ConvexErrors.getErrorMessageOr
import kotlinx.coroutines.flow.update

suspend fun submitProof(viewModel: SubscriptionViewModel, planId: String, proofKey: String, reference: String, notes: String) = SubmitProofAction(viewModel, planId, proofKey, reference, notes).run()

private class SubmitProofAction(
    private val viewModel: SubscriptionViewModel,
    private val planId: String,
    private val proofKey: String,
    private val reference: String,
    private val notes: String,
) {
    suspend fun run() {
        // Blank or whitespace-only input is sent as null, e.g. "  " becomes null rather than an
        // empty string.
        val ref = reference.trim().ifEmpty { null }
        val note = notes.trim().ifEmpty { null }
        val result = viewModel.repository.submitManualPayment(planId, proofKey, ref, note)
        result.onSuccess {
            viewModel.uiState.update {
                // Success marks the plan done and drops its screenshot id together with the busy
                // flag.
                it.copy(
                    submittingFor = it.submittingFor - planId,
                    doneFor = it.doneFor + planId,
                    screenshotIdFor = it.screenshotIdFor - planId,
                )
            }
        }
        result.onFailure { err ->
            viewModel.uiState.update {
                // Failure leaves screenshotIdFor untouched.
                it.copy(
                    submittingFor = it.submittingFor - planId,
                    proofErrorFor = it.proofErrorFor + (planId to getErrorMessageOr("L'envoi de la preuve a échoué. Réessayez.", err)),
                )
            }
        }
    }
}
