/*
 * Fetches the current session with a bearer GET to get-session and decodes the body with an
 * AuthResponseMapper in mode 2. That mode returns a SessionResponse, or null when the body is
 * null, blank or the literal "null". The call runs under Dispatchers.IO.
 */
package app.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.ixnoro.app.BuildConfig

class SessionFetcher(
    private val dispatcher: AuthApi,
    private val authToken: String,
) {
    suspend fun fetch(): Any? {
        val request = SessionFetcher.buildRequest(
            baseUrl = "${BuildConfig.ACTIONS_URL}/api/auth/get-session",
            authToken = "Bearer ".plus(authToken),
        )
        val mapper = AuthResponseMapper(dispatcher, 2)
        return withContext(Dispatchers.IO) {
            dispatcher.execute(request) { body -> mapper(body) }
        }
    }

    companion object {
        fun buildRequest(baseUrl: String, authToken: String): Request {
            return Request.Builder()
                .url(baseUrl)
                .header("Authorization", authToken)
                .get()
                .build()
        }
    }
}
