package app.http

import app.network.NetworkUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor of the container's shared HTTP client (images, documents): media of the auth
 * service (`/media` on its host) are fetched with the session token; other requests pass as they are.
 */
class AuthInterceptor(private val sessionToken: () -> String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = sessionToken()
        if (token == null || !NetworkUtils.isMediaUrl(request.url.toString())) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
