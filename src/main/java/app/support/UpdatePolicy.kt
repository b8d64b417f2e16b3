package app.support

import app.data.model.AndroidVersionGateDto
import app.update.UpgradeLevel

/** Reads the version gate against the running version. */
object UpdatePolicy {
    /**
     * Below the gate's minimum the update is required; below its latest version it is offered;
     * otherwise there is none.
     */
    fun upgradeLevel(
        currentVersionCode: Int,
        currentVersionName: String,
        config: AndroidVersionGateDto,
    ): UpgradeLevel = when {
        currentVersionCode < config.minVersionCode -> UpgradeLevel.REQUIRED
        currentVersionCode < config.latestVersionCode -> UpgradeLevel.OPTIONAL
        else -> UpgradeLevel.NONE
    }
}
