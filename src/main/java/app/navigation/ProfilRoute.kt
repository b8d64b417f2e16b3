package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Navigation destination of the Profil tab. */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.ProfilRoute")
data object ProfilRoute
