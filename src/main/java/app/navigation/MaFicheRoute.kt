package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Navigation destination of the Ma fiche (my profile form) screen. */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.MaFicheRoute")
data object MaFicheRoute
