/*
 * Acts as one FlowCollector shared by the observers, choosing by mode how each emitted value
 * changes the view model's UI state: mode 0 reacts to auth states, 1 to hold results, 2 to vault
 * item lists and any other mode to ID review results. Modes 1 and up expect Result values, and
 * failed results are skipped so the last good state stays. The hold branch also launches the vault
 * and ID observers in the view model's scope, guarded by the shared isProcessing flag so they
 * start once per view model.
 */
package app.compliance

import app.data.model.IdReviewMineDto
import app.data.model.VaultItemDto
import app.data.model.PhotoType
import dev.convex.android.AuthState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.data.model.AnnonceStatus
import app.data.model.ComplianceHoldDto

class UiStateCollector(
    private val viewModel: ComplianceViewModel,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (this@UiStateCollector.mode) {
            0 -> {
                if (value is AuthState.Unauthenticated) {
                    this@UiStateCollector.viewModel.uiState.value = UiState()
                }
            }
            1 -> {
                val result = value as Result<*>
                if (result.isSuccess) {
                    // A null hold is stored too, which clears any earlier hold.
                    val hold = result.getOrNull() as ComplianceHoldDto?

                    // Store the hold; on the first non-null hold, start observing
                    // the vault items and the ID review
                    this@UiStateCollector.viewModel.uiState.update { st -> st.copy(hold = hold) }
                    // isProcessing is set before launching, so a later non-null hold, such as an
                    // updated one, only replaces hold and starts no second pair of observers.
                    if (hold != null && !this@UiStateCollector.viewModel.isProcessing) {
                        this@UiStateCollector.viewModel.isProcessing = true
                        this@UiStateCollector.viewModel.viewModelScope.launch { PhotoListObserver(this@UiStateCollector.viewModel).run() }
                        this@UiStateCollector.viewModel.viewModelScope.launch { IdDocumentObserver(this@UiStateCollector.viewModel).run() }
                    }
                }
            }
            2 -> {
                val result = value as Result<*>
                if (result.isSuccess) {
                    @Suppress("UNCHECKED_CAST")
                    val items = result.getOrNull() as List<VaultItemDto>

                    // Push the vault's photo state into the UI state
                    val photo = items.firstOrNull { it.fieldKey == PhotoType.PHOTO }
                    // An entry whose hasFile is false still counts as no photo.
                    val hasPhoto = photo != null && photo.hasFile
                    // A null photoPendingValidation counts as not pending.
                    val photoPending = photo != null && photo.photoPendingValidation == true
                    val photoRejectionNote = photo?.photoRejection?.note
                    this@UiStateCollector.viewModel.uiState.update { st ->
                        st.copy(
                            hasPhoto = hasPhoto,
                            photoPending = photoPending,
                            photoRejectionNote = photoRejectionNote,
                        )
                    }
                }
            }
            else -> {
                val result = value as Result<*>
                if (result.isSuccess) {
                    // A null review sets idState back to MISSING and clears the note.
                    val review = result.getOrNull() as IdReviewMineDto?

                    // Push the ID review state into the UI state
                    this@UiStateCollector.viewModel.uiState.update { st ->
                        st.copy(
                            idState = review?.status ?: AnnonceStatus.MISSING,
                            idReviewNote = review?.reviewNote,
                        )
                    }
                }
            }
        }
    }
}
