/*
 * Calls unpublishForEdit and, only on success, rebuilds the draft from draftState and resets save,
 * validation, error and submit state.
 */
package app.fiche


class LoadDataAction(private val viewModel: ProfileFormViewModel) {

    suspend operator fun invoke(): Result<Unit> = viewModel.profileRepository
        .unpublishForEdit()
        .onSuccess {
            viewModel.profileDraft.value = ProfileFormMapper.fromDto(viewModel.draftState.value)
            // saveResult gets the new draft when draftState holds a value, and null otherwise.
            viewModel.saveResult.value = viewModel.profileDraft.value.takeIf { viewModel.draftState.value != null }
            viewModel.validationErrors.value = emptyMap()
            viewModel.isSavingFlag.value = false
            viewModel.formError.value = null
            viewModel.submitCounter.value = 0
            viewModel.submitErrorMessage.value = null
        }
}
