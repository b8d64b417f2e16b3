/*
 * Calls the HTTP authentication service through OkHttp. Every request passes through the blocking
 * execute, which post and logout move onto the IO dispatcher; it turns unreachable hosts and
 * failed responses into AuthException subclasses. Sign-in and sign-up post a JSON body and decode
 * the reply into an AuthResponse. The suspend execute turns a service refusal during a token
 * exchange into a session rejection, and postJson returns those exceptions as a Result.
 */
package app.network

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.ixnoro.app.BuildConfig

/**
 * Client du service d'authentification HTTP : inscription et connexion par email, déconnexion,
 * session et jeton Convex. Les réponses en échec sont levées en [AuthException].
 */
class AuthApi(private val client: OkHttpClient) {

    /**
     * Unknown keys in the service's JSON are skipped, so extra fields do not fail decoding.
     */
    val json = Json { ignoreUnknownKeys = true }

    /** Exécute [request] (appel bloquant) et passe le corps d'une réponse réussie à [parse]. */
    fun <T> execute(request: Request, parse: (String?) -> T): T {
        val response = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            // An unreachable service counts as transient, so the session is kept.
            throw TransientAuthException("Service d'authentification injoignable.", e)
        }
        return response.use {
            // The body is read before the status check because the error mapper needs it, and use
            // closes the response afterwards.
            val body = it.body?.string()
            if (!it.isSuccessful) {
                // Only SessionExpired becomes a rejection. Rate limits and other failures stay
                // transient, so an outage does not end the session.
                throw when (val error = NetworkUtils.mapErrorResponse(it, body, AuthResponseMapper(this, 0))) {
                    is AppError.Api -> ServerException(error.code, error.message)
                    is AppError.SessionExpired -> AuthRejectedException(error.message, error.cause)
                    is AppError.RateLimited -> TransientAuthException("Trop de requêtes. Réessayez dans un moment.")
                    is AppError.Unexpected -> TransientAuthException("Erreur du serveur (HTTP ${it.code}).")
                }
            }
            parse(body)
        }
    }

    /** Échange de jeton : un refus du service (réponse 4xx) vaut rejet de la session. */
    suspend fun <T> execute(block: suspend () -> T): T =
        try {
            block()
        } catch (e: ServerException) {
            // A 4xx refusal becomes a rejection. Transient failures pass through unchanged.
            throw AuthRejectedException(e.message, e)
        }

    /** POST d'un corps JSON ; retourne le corps de la réponse. */
    suspend fun post(url: String, body: String): String? = withContext(Dispatchers.IO) {
        execute(Request.Builder().url(url).post(body.toRequestBody(JSON)).build()) { it }
    }

    /**
     * Only AuthException is captured as a failure. Decoding errors and cancellation still
     * propagate.
     */
    suspend fun postJson(url: String, body: String): Result<String?> =
        try {
            Result.success(post(url, body))
        } catch (e: AuthException) {
            Result.failure(e)
        }

    suspend fun signIn(email: String, password: String): AuthResponse {
        val body = buildJsonObject {
            // The email is trimmed, but the password is sent exactly as typed.
            put("email", email.trim())
            put("password", password)
        }.toString()
        return authResponse(post("${BuildConfig.ACTIONS_URL}/api/auth/sign-in/email", body))
    }

    suspend fun signUp(email: String, password: String, name: String): AuthResponse {
        val body = buildJsonObject {
            put("email", email.trim())
            put("password", password)
            put("name", name.trim())
        }.toString()
        return authResponse(post("${BuildConfig.ACTIONS_SERVICE_URL}/api/auth/sign-up/email", body))
    }

    /** Ferme la session [token] côté service. */
    suspend fun logout(token: String) {
        withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url("${BuildConfig.ACTIONS_URL}/api/auth/sign-out")
                .header("Authorization", "Bearer $token")
                .post("{}".toRequestBody(JSON))
                .build()
            execute(request) { }
        }
    }

    private fun authResponse(body: String?): AuthResponse {
        val response = json.decodeFromString(SignInResponse.serializer(), body.orEmpty())
        // A successful body that lacks a token still counts as a failure.
        val token = response.token ?: throw AuthException("Aucune session n'a été ouverte.")
        return AuthResponse(token, response.user)
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
