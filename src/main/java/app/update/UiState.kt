package app.update

import app.data.model.AndroidVersionGateDto

/**
 * State of the update prompt.
 */
data class UiState(
    val config: AndroidVersionGateDto,
    val upgradeLevel: UpgradeLevel,
    val status: UpdateStatus,
    val progress: Float,
    val message: String?,
) {
    /** True while downloading or installing. */
    val isInProgress: Boolean get() = status == UpdateStatus.DOWNLOADING || status == UpdateStatus.INSTALLING
}
