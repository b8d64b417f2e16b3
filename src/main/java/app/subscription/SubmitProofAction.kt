package app.subscription

import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors.getErrorMessageOr
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The "send the proof" button of a pending pack (the compiler merged it into ActionLambda as
 * case 0). Submitting needs a screenshot id for this item and no submit or upload already in
 * flight for it, so repeated taps start at most one submission; the item is marked as
 * submitting, and its old proof error cleared, before the coroutine starts.
 */
fun sendProof(viewModel: SubscriptionViewModel, id: String, providerRef: String, payerPhone: String) {
    val uiState = viewModel.uiState
    val screenshotId = uiState.value.screenshotIdFor[id]
    if (screenshotId != null && id !in uiState.value.submittingFor && id !in uiState.value.uploadingProofFor) {
        uiState.update { it.copy(submittingFor = it.submittingFor + id, proofErrorFor = it.proofErrorFor - id) }
        viewModel.viewModelScope.launch { submitProof(viewModel, id, screenshotId, providerRef, payerPhone) }
    }
}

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
