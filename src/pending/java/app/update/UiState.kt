package app.update

import app.data.model.AndroidVersionGateDto

/**
 * State of the update prompt.
 */
data class UiState(
    val gate: AndroidVersionGateDto,
    val requirement: PhotoClickHandler,
    val phase: UpdateStatus,
    val progress: Float,
    val error: String?,
) {
    /** True while downloading or installing. */
    val isInProgress: Boolean get() = phase == UpdateStatus.DOWNLOADING || phase == UpdateStatus.INSTALLING
}
