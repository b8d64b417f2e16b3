package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Navigation destination of the Notifications screen. */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.NotificationsRoute")
data object NotificationsRoute
