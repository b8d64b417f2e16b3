package app.push

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.auth.AuthTimeoutException
import app.auth.ConvexErrors
import app.convex.awaitAuthenticated
import app.notifications.pushAvailability
import app.storage.TokenStore
import com.google.firebase.messaging.FirebaseMessaging
import dev.convex.android.ConvexClientWithAuth
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class PushRepository(
    private val convex: ConvexClientWithAuth,
    val app: Context
) {
    /**
     * SupervisorJob keeps one failed background registration from cancelling the others launched
     * on this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val tokenStore = TokenStore(app)

    // Sérialise les enregistrements : évite deux souscriptions concurrentes
    // (ex. : rotation du jeton + rejeu au premier plan simultanés).
    private val mutex = Mutex()

    val registering = AtomicBoolean(false)

    // ─────────────────────────── utilitaires ───────────────────────────

    private fun describeException(e: Exception): String {
        val code = ConvexErrors.getErrorMessage(e)
        return buildString {
            append(e.javaClass.simpleName)
            if (code != null) append(" code=").append(code)
            append(" — ").append(ConvexErrors.getErrorMessageOr(e.message ?: "cause inconnue", e))
        }
    }

    /**
     * For example, a 16-character token "abcdefghijklmnop" becomes "abcdefghijkl…(16)". Tokens of
     * 12 characters or fewer are logged whole.
     */
    private fun abbreviate(token: String): String =
        if (token.length <= 12) token else "${token.take(12)}…(${token.length})"

    /**
     * Vérifie la disponibilité réelle du push pour cet appareil.
     * @return true si l'enregistrement peut être tenté.
     */
    private fun checkAvailable(tag: String): Boolean {
        val status = app.pushAvailability()
        if (status != PushAvailability.AVAILABLE) {
            Log.i(TAG, "[$tag] enregistrement ignoré — push indisponible ($status)")
            return false
        }
        return true
    }

    /**
     * Souscrit [token] côté serveur avec reprise bornée.
     *
     * Le jeton doit déjà être persisté avant l'appel. En cas d'échec, le
     * jeton reste stocké pour un rejeu ultérieur ([replayPending]).
     *
     * @return true si l'enregistrement a réussi, false sinon.
     */
    private suspend fun subscribeWithRetry(
        token: String,
        tag: String,
        authTimeoutMs: Long
    ): Boolean {
        // Identifiant stable de cet appareil (UUID dédié, distinct d'Android ID,
        // stable d'une exécution à l'autre, vidé à la désinstallation).
        val prefs = app.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE)
        // The id is created lazily and written with apply(), which is asynchronous. unregister
        // reads the same key, so unsubscribing targets the id used when subscribing.
        val deviceId =
            prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also { id ->
                prefs.edit().putString(KEY_DEVICE_ID, id).apply()
            }
        val delays = longArrayOf(2000, 6000, 18000, 30000)
        for (attempt in 0 until MAX_ATTEMPTS) {
            // seul un client authentifié peut souscrire (action authentifiée)
            val auth = convex.awaitAuthenticated(authTimeoutMs)
            if (!auth) {
                Log.w(
                    TAG,
                    "[$tag] client Convex non authentifié après ${authTimeoutMs} ms — " +
                        "enregistrement REPORTÉ (jeton conservé)"
                )
                return false
            }
            Log.i(
                TAG,
                "[$tag] tentative ${attempt + 1}/$MAX_ATTEMPTS — " +
                    "subscribeFcm(appareil=${abbreviate(deviceId)}, jeton=${abbreviate(token)})"
            )
            try {
                withContext(Dispatchers.IO) {
                    convex.mutation<Unit>(
                        "push:subscribeFcm",
                        mapOf("token" to token, "deviceId" to deviceId)
                    )
                }
                // The token is marked registered only after the mutation returns without throwing.
                tokenStore.onTokenRegistered(token)
                Log.i(TAG, "[$tag] jeton FCM ENREGISTRÉ côté serveur (tentative ${attempt + 1})")
                return true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "[$tag] tentative ${attempt + 1}/$MAX_ATTEMPTS ÉCHOUÉE : ${describeException(e)}", e)
                // Waits 2 s, 6 s, then 18 s between the four attempts (26 s in all, plus call
                // time). No wait follows the last attempt.
                if (attempt < MAX_ATTEMPTS - 1) delay(delays[attempt])
            }
        }
        Log.w(TAG, "[$tag] ÉCHEC après $MAX_ATTEMPTS tentatives — jeton conservé, rejeu au prochain retour au premier plan / démarrage")
        return false
    }

    // ─────────────────────────── API publique ───────────────────────────

    /**
     * Prise en charge d'une rotation du jeton FCM. Le nouveau jeton
     * est persisté AVANT toute tentative réseau.
     * @return true si le nouveau jeton a été enregistré côté serveur. */
    suspend fun registerToken(token: String): Boolean {
        Log.i(TAG, "Rotation du jeton FCM reçue (${abbreviate(token)}) — persistance immédiate")
        // Persisted before the availability check, so a rotation received while push is
        // unavailable can still be replayed later.
        tokenStore.storePending(token)
        if (!checkAvailable("rotation")) return false
        // Rotation uses the shorter 8 s auth wait, while an explicit register waits up to 20 s.
        return mutex.withLock { subscribeWithRetry(token, "rotation", AUTH_TIMEOUT_ROTATION_MS) }
    }

    /**
     * Enregistre explicitement le jeton FCM courant (non-rotation).
     *
     * [reason] : étiquette de traçabilité dans les journaux.
     * Ne suppose PAS que l'auth Convex est immédiatement disponible — le jeton
     * est persisté avant toute tentative réseau.
     * @return true si le jeton a été enregistré côté serveur. */
    suspend fun register(reason: String): Boolean {
        if (!checkAvailable(reason)) return false
        val token = fetchFcmToken(reason) ?: return false
        // Persistance locale AVANT la tentative réseau : si l'enregistrement
        // Convex échoue ou survient alors que l'auth n'est pas encore prête,
        // le jeton restera disponible pour le rejeu au prochain retour au
        // premier plan.
        tokenStore.storePending(token)
        // The mutex keeps this from running at the same time as a rotation or a replay
        // subscription.
        return mutex.withLock { subscribeWithRetry(token, reason, AUTH_TIMEOUT_MS) }
    }

    /** Lance [register] en arrière-plan et journalise la complétion.
     *  Pas de faux succès : le résultat réel est loggé. */
    fun launchRegister(reason: String) {
        scope.launch {
            try {
                val ok = register(reason)
                Log.i(TAG, "register($reason) terminé — succès=$ok")
            } catch (e: Exception) {
                Log.w(TAG, "register($reason) terminé en erreur — ${describeException(e)}")
            }
        }
    }

    /** Résout le jeton FCM à enregistrer : SDK puis repli persisté. */
    private suspend fun fetchFcmToken(reason: String): String? {
        // Null covers both a timeout and a failed task, and both lead to the persisted fallback.
        val sdkToken = withTimeoutOrNull(FCM_TOKEN_TIMEOUT_MS) {
            suspendCancellableCoroutine<String?> { cont ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    cont.resume(if (task.isSuccessful) task.result else null)
                }
            }
        }
        if (sdkToken != null) {
            Log.i(TAG, "[$reason] jeton FCM obtenu du SDK (${abbreviate(sdkToken)})")
            return sdkToken
        }
        // A pending token is preferred over the fallback token.
        val fallback = tokenStore.loadPending() ?: tokenStore.loadFallback()
        if (fallback != null) {
            Log.w(TAG, "[$reason] SDK muet — repli sur le jeton persisté (${abbreviate(fallback)})")
            return fallback
        }
        Log.w(TAG, "[$reason] AUCUN jeton FCM disponible — rien à enregistrer")
        return null
    }

    /**
     * Rejoue un enregistrement en attente : le jeton persisté est renvoyé
     * au serveur.
     *
     * @return true si un enregistrement a réussi, false sinon (dont le cas
     *   "rien à rejouer" → silencieux, log DEBUG).
     */
    suspend fun replayPending(reason: String): Boolean {
        if (app.pushAvailability() != PushAvailability.AVAILABLE) return false
        val pending = tokenStore.loadPending()
        if (pending == null) {
            Log.d(TAG, "[$reason] aucun enregistrement en attente")
            return false
        }
        // tryLock rather than withLock: a replay never waits behind a running registration. It
        // gives up at once, and unlock is reached only after the lock was taken.
        if (!mutex.tryLock()) {
            Log.i(TAG, "[$reason] enregistrement déjà en cours — rejeu ignoré")
            return false
        }
        try {
            Log.i(TAG, "[$reason] enregistrement en attente détecté (${abbreviate(pending)}) — rejeu")
            return subscribeWithRetry(pending, reason, AUTH_TIMEOUT_ROTATION_MS)
        } finally {
            mutex.unlock()
        }
    }

    /** Surveillance du jeton FCM au démarrage : rejoue un enregistrement resté en attente. */
    suspend fun watchForPushToken() {
        replayPending("démarrage")
    }

    /** Rejoue l'enregistrement en attente à chaque retour au premier plan. */
    suspend fun refreshTokenOnReady() {
        ProcessLifecycleOwner.get().lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            replayPending("premier plan")
        }
    }

    /**
     * Déconnexion (best-effort).
     *
     * Désabonne cet appareil côté serveur, mais nettoie TOUJOURS le stockage
     * local via [TokenStore.clearAll] à la fin (même si le réseau échoue,
     * l'utilisateur vient de se déconnecter).
     * Le nettoyage local s'exécute en [NonCancellable].
     */
    suspend fun unregister(): Boolean {
        val prefs = app.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE)
        // If no id was ever stored, a new one is generated here and sent to the server.
        val deviceId =
            prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also { id ->
                prefs.edit().putString(KEY_DEVICE_ID, id).apply()
            }
        return try {
            val authed = convex.awaitAuthenticated(AUTH_TIMEOUT_ROTATION_MS)
            // An auth timeout is thrown so it goes through the same catch, logs and returns false,
            // and local cleanup still runs.
            if (!authed) throw AuthTimeoutException("push:unsubscribeFcm", AUTH_TIMEOUT_ROTATION_MS)
            withContext(Dispatchers.IO) {
                convex.mutation<Unit>(
                    "push:unsubscribeFcm",
                    mapOf("deviceId" to deviceId)
                )
            }
            Log.i(TAG, "Désabonnement FCM effectué (appareil ${abbreviate(deviceId)})")
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Désabonnement FCM ignoré : ${describeException(e)}", e)
            false
        } finally {
            // NonCancellable : finalization garantie même sur cancellation
            withContext(NonCancellable) {
                tokenStore.clearAll()
            }
        }
    }

    companion object {
        private const val MAX_ATTEMPTS = 4 // 2 s, 6 s, 18 s
        private const val AUTH_TIMEOUT_MS = 20_000L
        private const val AUTH_TIMEOUT_ROTATION_MS = 8_000L
        private const val FCM_TOKEN_TIMEOUT_MS = 15_000L

        // UUID stable dédié à cet appareil (désinscription granulaire FCM)
        private const val DEVICE_PREFS = "ixnoro_device"
        private const val KEY_DEVICE_ID = "device_id"

        private const val TAG = "PushRepository"
    }
}
