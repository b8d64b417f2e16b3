/*
 * Checks that AuthInterceptor adds a bearer Authorization header only when the request goes to the
 * actions service URL and the token supplier returns a token. authorizationSent runs one request
 * through a client whose second interceptor records the header and answers with an empty 200
 * without any network. AuthInterceptor is added first, so the recorder sees the request after it
 * has been changed.
 */
package app.http

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.ixnoro.app.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The shared client sends the session token with the auth service's media only. */
class AuthInterceptorTest {
    /**
     * Returns null when the request reached the recorder without an Authorization header.
     */
    private fun authorizationSent(url: String, token: String?): String? {
        var sent: String? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor { token })
            .addInterceptor { chain ->
                sent = chain.request().header("Authorization")
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("".toResponseBody()).build()
            }
            .build()
        // Closing the response releases its body.
        client.newCall(Request.Builder().url(url).build()).execute().close()
        return sent
    }

    @Test
    fun mediaOfTheAuthServiceCarryTheSessionToken() {
        val media = "${BuildConfig.ACTIONS_URL}/media?id=p1"
        assertEquals("Bearer s1", authorizationSent(media, "s1"))
        assertNull(authorizationSent(media, null))
        // The same path on another host gets no header even when a token is available.
        assertNull(authorizationSent("https://elsewhere.example/media?id=p1", "s1"))
    }
}
