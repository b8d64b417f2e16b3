package app.convex

import android.content.Context
import android.util.Log
import app.auth.ConvexClientProvider
import app.data.model.Gender
import app.data.model.ResetPasswordResult
import app.data.model.ResetRequestResult
import app.network.AuthApi
import app.network.AuthException
import app.network.AuthResponse
import app.network.ServerException
import app.push.PushRepository
import app.reminders.ReminderScheduler
import app.session.Authenticated
import app.session.SessionManager
import app.session.SignedOut
import app.session.TokenStore
import app.storage.EncryptedFileCache
import app.util.describeAvailability
import dev.convex.android.AuthState
import dev.convex.android.ConvexClientWithAuth
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private const val SESSION_TOKEN_KEY = "session_token"

class AuthRepository @Inject constructor(
    val authApi: AuthApi,
    private val tokenStore: TokenStore,
    private val sessionManager: SessionManager,
    private val convexProvider: ConvexClientProvider,
    private val pushRepository: PushRepository,
    private val profileRepository: ProfileRepository,
    private val offlineStore: EncryptedFileCache,
) {
    val convexClient: ConvexClientWithAuth get() = convexProvider.client

    // Suspends until the auth state has been resolved.
    suspend fun isSignedIn(): Boolean = coroutineScope {
        // Waits for the first state other than AuthLoading. If that never comes, this suspends
        // until cancelled.
        convexClient.authState
            .filter { it !is AuthState.AuthLoading }
            .first() is AuthState.Authenticated<*>
    }

    /**
     * Persists a successful auth response: token, user, Convex bearer.
     *
     * [postTokenForNewAccount] — si vrai, lance l'enregistrement push avec la source « connexion ».
     */
    private suspend fun authenticate(
        postTokenForNewAccount: Boolean,
        call: suspend () -> AuthResponse,
    ): Result<Unit> {
        return try {
            val response = call()
            // Clear old entries first so nothing from a previous session survives next to the new
            // token.
            tokenStore.clear()
            tokenStore.prefs.edit().putString(SESSION_TOKEN_KEY, response.token).apply()
            // The Convex client signs in before the session is published: the shell then leaves the
            // account screen, whose view-model scope runs this.
            convexProvider.client.loginFromCache()
            sessionManager.mutableState.value = Authenticated(response.user)
            if (postTokenForNewAccount) {
                pushRepository.launchRegister("connexion")
            }
            Result.success(Unit)
        } catch (e: AuthException) {
            Result.failure(e)
        }
    }

    suspend fun signUpWithPhone(
        email: String,
        password: String,
        displayName: String,
        phone: String,
        gender: Gender,
        emailIsSynthetic: Boolean,
    ): Result<Unit> {
        // Pass false so push registration is not started here; it runs below with the
        // "inscription" source once the profile step is done.
        val signUp = authenticate(false) { authApi.signUp(email, password, displayName) }
        if (signUp.isFailure) {
            if (emailIsSynthetic) {
                val ex = signUp.exceptionOrNull()
                if (ex is ServerException &&
                    (ex.code == "USER_ALREADY_EXISTS" || ex.code == "USER_ALREADY_EXISTS_USE_ANOTHER_EMAIL")
                ) {
                    return Result.failure(
                        ServerException(
                            ex.code,
                            "Ce numéro de téléphone est déjà associé à un compte.",
                        ),
                    )
                }
            }
            return signUp
        }

        // Profile failures are only logged, because the account already exists at this point and
        // sign-up must not be reported as failed.
        runCatching {
            // Attend (15 s au plus) que le client Convex soit authentifié avant de compléter le profil.
            val ready = withTimeoutOrNull(15_000) {
                convexProvider.client.authState.first { it is AuthState.Authenticated<*> }
                true
            }
            // On timeout ready is null, so the profile and phone steps are skipped and sign-up
            // still reports success.
            if (ready == true) {
                // getOrThrow stops the block here, so checkPhoneRegistered never runs if
                // submitGenderAndPhone failed.
                profileRepository.submitGenderAndPhone(gender = gender, phoneE164 = phone).getOrThrow()
                profileRepository.checkPhoneRegistered(phone).getOrThrow()
            }
        }.onFailure { Log.w("AuthRepository", "registerPhone after signUp failed", it) }

        pushRepository.launchRegister("inscription")

        return Result.success(Unit)
    }

    suspend fun signIn(email: String, password: String) =
        authenticate(true) { authApi.signIn(email, password) }

    /** Demande un code de réinitialisation pour l'identifiant donné. */
    suspend fun requestPasswordReset(identifier: String): Result<Unit> {
        return try {
            convexProvider.client.action<ResetRequestResult>(
                "passwordReset:requestReset",
                args = mapOf("identifier" to identifier.trim()),
            )
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** Applique le nouveau mot de passe avec le code reçu. */
    suspend fun resetPasswordWithCode(identifier: String, code: String, newPassword: String): Result<Boolean> {
        return try {
            val result = convexProvider.client.action<ResetPasswordResult>(
                "passwordReset:resetPasswordWithCode",
                args = mapOf(
                    "identifier" to identifier.trim(),
                    "code" to code.trim(),
                    "newPassword" to newPassword,
                ),
            )
            // A success Result can still carry false, so callers must check the Boolean, not just
            // isSuccess.
            Result.success(result.success)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun getProfile(identifier: String) = profileRepository.lookupProfileByIdentifier(identifier)

    suspend fun logout(context: Context) {
        // Read the token before anything is cleared; the server logout call below needs it.
        val token = tokenStore.prefs.getString(SESSION_TOKEN_KEY, null)
        // Remove push before clearing session tokens.
        runCatching { pushRepository.unregister() }
        token?.let { runCatching { authApi.logout(it) } }
        runCatching { convexProvider.client.logout(context) }
        runCatching { withContext(Dispatchers.IO) { offlineStore.clearOfflineCache() } }
        ReminderScheduler.cancelReminders(context)
        // Local tokens are cleared and the state set to SignedOut last, after every cleanup step
        // has been attempted.
        sessionManager.tokenStore.clear()
        sessionManager.mutableState.value = SignedOut
    }

    /**
     * Restores a saved session.
     *
     * Starts FCM token watching once per process, waits for the session state to resolve, and
     * when a session is active refreshes the Convex login and launches push registration.
     */
    suspend fun restoreSession() {
        // Démarre la surveillance du jeton FCM une seule fois, avant même de vérifier la session.
        if (pushRepository.registering.compareAndSet(false, true)) {
            Log.i("PushRepository", "Surveillance du jeton FCM démarrée — disponibilité : ${describeAvailability(pushRepository.app)}")
            pushRepository.scope.launch { pushRepository.watchForPushToken() }
            pushRepository.scope.launch(Dispatchers.Main.immediate) { pushRepository.refreshTokenOnReady() }
        }
        // The state is read only after it has resolved, so a saved session is not mistaken for
        // signed out.
        sessionManager.waitForSessionResolved()
        if (sessionManager.state.value is Authenticated) {
            convexProvider.client.loginFromCache()
            pushRepository.launchRegister("restauration")
        }
    }
}
