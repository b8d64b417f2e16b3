package app.device

/** Ce que l'appareil déclare au serveur avec la position (userProfiles:recordLaunch). */
data class DeviceInfo(
    val platform: String,
    val deviceType: String,
    val deviceModel: String,
    val osVersion: String,
    val country: String,
)
