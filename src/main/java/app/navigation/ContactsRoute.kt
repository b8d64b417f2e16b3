package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Navigation destination of the profile viewers screen (it has no web path in [RouteRegistry]). */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.ContactsRoute")
data object ContactsRoute
