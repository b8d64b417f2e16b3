/*
 * Carries one email string, empty by default, through a hand-written serializer.
 */
package app.data.model

import kotlinx.serialization.Serializable

@Serializable(with = ResolveIdentifierDtoSerializer::class)
data class ResolveIdentifierDto(
    val email: String = "",
)
