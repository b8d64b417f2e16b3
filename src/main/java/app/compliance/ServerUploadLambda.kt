package app.compliance

import kotlinx.coroutines.flow.update

/** Upload progress into the compliance state: kind 1 for the ID document, any other for the photo. */
class ServerUploadLambda(private val viewModel: ComplianceViewModel, private val kind: Int) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        if (kind == 1) {
            viewModel.uiState.update { it.copy(idProgress = progress) }
        } else {
            viewModel.uiState.update { it.copy(photoProgress = progress) }
        }
    }
}
