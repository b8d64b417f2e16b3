/*
 * Serializable result with a sent flag, false by default, and an optional channel string.
 */
package app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.ixnoro.app.data.model.OtpRequestResult")
data class OtpRequestResult(
    val sent: Boolean = false,
    val channel: String? = null,
)
