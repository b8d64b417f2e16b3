// Stand-in for the outside HTTP auth service (`/api/auth/sign-up/email`, `/sign-in/email`,
// `/get-session`, `/convex/token`, `/sign-out`) and for the upload endpoint, served on this machine
// by okhttp's MockWebServer. It keeps the accounts made through it, answers sign-in for them, hands
// out session tokens and a signed JWT with an `exp`, and keeps uploaded bytes. The app reaches it
// through httpClient(), which sends requests for the BuildConfig hosts here, or through a build
// whose host settings (-Dactions.url=..., -Dactions.service.url=..., -Dapi.url=...) name start(port).
package auth

import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.ixnoro.app.BuildConfig

class SignInStandIn : Dispatcher() {

    private class Account(val id: String, val email: String, val password: String, val name: String)

    private val accounts = ConcurrentHashMap<String, Account>()
    private val sessions = ConcurrentHashMap<String, Account>()
    private val key = SecretKeySpec(UUID.randomUUID().toString().toByteArray(), "HmacSHA256")
    private val server = MockWebServer().also { it.dispatcher = this }

    /** Lifetime of the Convex JWTs handed out from now on. */
    @Volatile var jwtLifetimeMillis: Long = 60 * 60 * 1000L

    /** Uploaded bodies by storage id. */
    val uploads = ConcurrentHashMap<String, ByteArray>()

    /** Number of Convex JWTs handed out. */
    @Volatile var tokensIssued = 0
        private set

    /** Serves on [port] of this machine (any free port by default). */
    fun start(port: Int = 0): SignInStandIn = apply { server.start(port) }

    fun stop() = server.shutdown()

    /** Ends every open session, as the service does when they expire or are revoked. */
    fun revokeSessions() = sessions.clear()

    /** An HTTP client that sends requests for the app's hosts (BuildConfig) to this server. */
    fun httpClient(): OkHttpClient {
        val hosts = listOf(BuildConfig.ACTIONS_URL, BuildConfig.ACTIONS_SERVICE_URL, BuildConfig.API_URL)
            .map { it.toHttpUrl().host }
        val local = server.url("/")
        return OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val url = if (request.url.host in hosts) {
                request.url.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build()
            } else {
                request.url
            }
            chain.proceed(request.newBuilder().url(url).build())
        }.build()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: ""
        val session = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { sessions[it] }
        return when (path) {
            "/api/auth/sign-up/email" -> {
                val body = body(request)
                val email = body.string("email")
                val account = Account(UUID.randomUUID().toString(), email, body.string("password"), body.string("name"))
                if (accounts.putIfAbsent(email, account) != null) {
                    error(422, "USER_ALREADY_EXISTS", "User already exists")
                } else {
                    signedIn(account)
                }
            }
            "/api/auth/sign-in/email" -> {
                val body = body(request)
                val account = accounts[body.string("email")]
                if (account == null || account.password != body.string("password")) {
                    error(401, "INVALID_EMAIL_OR_PASSWORD", "Invalid email or password")
                } else {
                    signedIn(account)
                }
            }
            "/api/auth/get-session" -> if (session == null) {
                json("null")
            } else {
                json(buildJsonObject {
                    put("session", buildJsonObject { put("token", request.getHeader("Authorization")!!.removePrefix("Bearer ")) })
                    put("user", user(session))
                }.toString())
            }
            "/api/auth/convex/token" -> if (session == null) {
                MockResponse().setResponseCode(401)
            } else {
                tokensIssued++
                json(buildJsonObject { put("token", jwt(session)) }.toString())
            }
            "/api/auth/sign-out" -> {
                request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { sessions.remove(it) }
                json("""{"success":true}""")
            }
            else -> if (request.method == "POST" || request.method == "PUT") {
                val id = UUID.randomUUID().toString()
                uploads[id] = request.body.readByteArray()
                json(buildJsonObject { put("storageId", id) }.toString())
            } else {
                MockResponse().setResponseCode(404)
            }
        }
    }

    private fun signedIn(account: Account): MockResponse {
        val token = UUID.randomUUID().toString()
        sessions[token] = account
        return json(buildJsonObject {
            put("token", token)
            put("user", user(account))
        }.toString()).setHeader("set-auth-token", token)
    }

    private fun user(account: Account) = buildJsonObject {
        put("id", account.id)
        put("email", account.email)
        put("name", account.name)
    }

    private fun jwt(account: Account): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val exp = (System.currentTimeMillis() + jwtLifetimeMillis) / 1000
        val payload = encoder.encodeToString(
            buildJsonObject {
                put("sub", account.id)
                put("exp", exp)
                put("jti", UUID.randomUUID().toString())
            }.toString().toByteArray(),
        )
        val signature = Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal("$header.$payload".toByteArray())
        return "$header.$payload.${encoder.encodeToString(signature)}"
    }

    private fun body(request: RecordedRequest): JsonObject =
        Json.parseToJsonElement(request.body.readUtf8()).jsonObject

    private fun JsonObject.string(name: String): String = this[name]?.jsonPrimitive?.content ?: ""

    private fun json(body: String) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun error(code: Int, errorCode: String, message: String) =
        json(buildJsonObject {
            put("code", errorCode)
            put("message", message)
        }.toString()).setResponseCode(code)
}
