/*
 * Posts an email and password sign-in as JSON to the configured actions URL through
 * repository.authApi, returning that call's Result.
 */
package app.convex

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.ixnoro.app.BuildConfig

class EmailSignInRequest(
    private val repository: AuthRepository,
    private val email: String,
    private val password: String,
) {
    suspend operator fun invoke(): Result<String?> {
        val body = buildJsonObject {
            // Only the email is trimmed; the password is sent as typed.
            put("email", email.trim())
            put("password", password)
        }.toString()

        return repository.authApi.postJson(
            "${BuildConfig.ACTIONS_URL}/api/auth/sign-in/email",
            body,
        )
    }
}
