/*
 * Holds a call token and url, both required when decoded.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CallTokenDto(
    val token: String,
    val url: String,
)
