/*
 * Holds received and sent credit requests, each defaulting to empty.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CreditRequestsMineDto(
    val received: List<CreditRequestDto> = emptyList(),
    val sent: List<CreditRequestDto> = emptyList()
)
