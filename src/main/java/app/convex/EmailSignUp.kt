package app.convex

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.ixnoro.app.BuildConfig

/**
 * Creates a new account with email, password and name.
 * Returns the raw response body.
 */
internal class EmailSignUp(
    private val repository: AuthRepository,
    private val email: String,
    private val password: String,
    private val name: String
) {
    suspend operator fun invoke(): String? = repository.authApi.post(
        "${BuildConfig.ACTIONS_SERVICE_URL}/api/auth/sign-up/email",
        buildJsonObject {
            // Email and name are trimmed, but the password is sent exactly as entered.
            put("email", email.trim())
            put("password", password)
            put("name", name.trim())
        }.toString(),
    )
}
