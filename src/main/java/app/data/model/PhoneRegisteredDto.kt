/*
 * Serializable holder of one string, phoneE164, which defaults to empty when absent.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PhoneRegisteredDto(
    val phoneE164: String = "",
)
