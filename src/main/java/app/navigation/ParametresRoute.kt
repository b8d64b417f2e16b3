package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Navigation destination of the Paramètres (settings) screen. */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.ParametresRoute")
data object ParametresRoute
