/*
 * Serializable response body that carries a session together with its user.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.ixnoro.app.core.network.GetSessionResponse")
data class GetSessionResponse(
    val session: Session,
    val user: User,
)
