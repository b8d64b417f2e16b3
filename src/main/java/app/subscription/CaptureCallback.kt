/*
 * Handles both callbacks of a proof screenshot upload for one subscription: kind 0 receives the
 * picked image Uri, and any other kind receives upload progress as a Float. Kind 0 marks the
 * subscription as uploading, reads the image bytes on the IO dispatcher, fetches an upload URL
 * from the repository and uploads the bytes, passing a kind 1 instance as the progress listener.
 * Every outcome is written into the view model's shared uiState maps, keyed by subscription id.
 * This keeps the uploading, progress, error and screenshot id entries for one subscription in
 * step.
 */
package app.subscription

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors.getErrorMessageOr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** kind 0: capture choisie (Uri?), sinon progression du téléversement (Float). */
class CaptureCallback(
  val viewModel: CaptureViewModel,
  val subscriptionId: String,
  val kind: Int,
) : (Any?) -> Unit {

  override fun invoke(value: Any?) {
    when (kind) {
      0 -> {
        val uri = value as Uri?
        if (uri != null && subscriptionId !in viewModel.uiState.value.uploadingProofFor) {
          viewModel.uiState.update { state ->
            state.copy(
              uploadingProofFor = state.uploadingProofFor + subscriptionId,
              proofErrorFor = state.proofErrorFor - subscriptionId,
            )
          }
          viewModel.viewModelScope.launch {
              val result = runCatching {
                val bytes = withContext(Dispatchers.IO) {
                  // A null read result is turned into an exception, so it ends up in the failure
                  // branch like any other error.
                  uri.readCaptureBytes(viewModel.appContext)
                } ?: error("image illisible")
                val uploadUrl = viewModel.repository.getSubscriptionUrl().getOrThrow()
                // Each progress value reported by await goes through a kind 1 callback into
                // proofUploadProgressFor, and the awaited value becomes the stored screenshot id.
                viewModel.uploadClient.uploadBytes(uploadUrl, "image/jpeg", bytes).await(onProgress = CaptureCallback(viewModel, subscriptionId, 1))
              }
              if (result.isSuccess) {
                val storageId = result.getOrThrow()
                viewModel.uiState.update { state ->
                  state.copy(
                    uploadingProofFor = state.uploadingProofFor - subscriptionId,
                    proofUploadProgressFor = state.proofUploadProgressFor - subscriptionId,
                    screenshotIdFor = state.screenshotIdFor + (subscriptionId to storageId),
                  )
                }
              }
              // Every thrown error lands here, including the unreadable image case. The !! below
              // holds because this branch runs only on failure.
              if (result.isFailure) {
                viewModel.uiState.update { state ->
                  state.copy(
                    uploadingProofFor = state.uploadingProofFor - subscriptionId,
                    proofUploadProgressFor = state.proofUploadProgressFor - subscriptionId,
                    proofErrorFor = state.proofErrorFor + (subscriptionId to getErrorMessageOr("Le téléversement de la capture a échoué. Réessayez.", result.exceptionOrNull()!!)),
                  )
                }
              }
            }
        }
      }

      else -> {
        // Kind 1 overwrites the progress entry for this subscription; a non-Float value here fails
        // the cast.
        val progress = value as Float
        viewModel.uiState.update { state ->
          state.copy(
            proofUploadProgressFor = state.proofUploadProgressFor + (subscriptionId to progress),
          )
        }
      }
    }
  }
}
