package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Navigation destination of the Rechercher tab. */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.RechercherRoute")
data object RechercherRoute
