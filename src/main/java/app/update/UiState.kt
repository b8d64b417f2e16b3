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

    // The prompt's names for the gate, the status and the message.
    val gate: AndroidVersionGateDto get() = config
    val phase: UpdateStatus get() = status
    val error: String? get() = message
}

/** The prompt's name for the gate's latest version name. */
internal val AndroidVersionGateDto.versionName: String get() = latestVersionName
