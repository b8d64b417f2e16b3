package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigation destination for a single discussion thread.
 */
@Serializable
@SerialName("org.ixnoro.app.ui.navigation.DiscussionRoute")
data class DiscussionRoute(val threadId: String)
