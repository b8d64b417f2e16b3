/*
 * Fetches a token by sending a GET with a bearer Authorization header to the auth token endpoint
 * and passing the response body to an AuthResponseMapper in mode 1, which decodes TokenResponse
 * and returns its token field. load runs the call under Dispatchers.IO, and exchangeToken wraps
 * load and casts the result to String.
 */
package app.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.ixnoro.app.BuildConfig

class ConvexTokenLoader(
    private val dispatcher: AuthApi,
    private val authToken: String,
) {
    suspend fun load(): Any? {
        val request = ConvexTokenLoader.buildRequest(
            baseUrl = "${BuildConfig.ACTIONS_URL}/api/auth/convex/token",
            authToken = "Bearer ".plus(authToken),
        )
        val mapper = AuthResponseMapper(dispatcher, 1)
        // The mapper is given to execute as the body handler, so decoding runs inside this IO
        // context along with the request.
        return withContext(Dispatchers.IO) {
            dispatcher.execute(request) { body -> mapper(body) }
        }
    }

    companion object {
        /** Échange le jeton de session [authToken] contre un JWT Convex. */
        suspend fun exchangeToken(dispatcher: AuthApi, authToken: String): String =
            ConvexTokenLoader(dispatcher, authToken).load() as String

        fun buildRequest(baseUrl: String, authToken: String): Request {
            return Request.Builder()
                .url(baseUrl)
                .header("Authorization", authToken)
                .get()
                .build()
        }
    }
}
