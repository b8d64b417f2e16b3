/*
 * Serializable sign-in payload whose token is optional and defaults to null.
 */
package app.network

import kotlinx.serialization.Serializable

@Serializable
data class SignInResponse(
    val user: User,
    val token: String? = null,
)
