package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Navigation destination of the Messages tab. */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.MessagesRoute")
data object MessagesRoute
