package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Navigation destination of the Favoris (favourites) screen. */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.FavorisRoute")
data object FavorisRoute
