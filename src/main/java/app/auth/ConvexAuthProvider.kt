package app.auth

import android.content.Context
import androidx.lifecycle.repeatOnLifecycle
import app.network.AuthApi
import app.tokens.TokenStore
import dev.convex.android.AuthProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [AuthProvider] Convex adossé à [SessionTokenManager] : fournit le JWT courant
 * et le rafraîchit en tâche de fond tant que l'application est au premier plan,
 * en notifiant le client via le rappel reçu à la connexion.
 */
class ConvexAuthProvider(
  tokenStore: TokenStore,
  authApi: AuthApi,
  onSessionExpired: () -> Unit,
  private val scope: kotlinx.coroutines.CoroutineScope,
) : AuthProvider<ConvexCredentials> {

  val tokenManager = SessionTokenManager(tokenStore, authApi, onSessionExpired)

  private var authChangeListener: ((String?) -> Unit)? = null

  private var refreshJob: Job? = null

  // Le premier appel après une connexion utilise le cache ; les suivants forcent
  // un nouvel échange de jeton.
  private var forceRefresh = false

  override fun extractIdToken(authResult: ConvexCredentials): String = authResult.jwt

  override suspend fun login(
    context: Context,
    onIdToken: ((String?) -> Unit)?,
  ): Result<ConvexCredentials> {
    forceRefresh = false // réinitialisé avant une connexion explicite
    return loginFromCache(onIdToken)
  }

  override suspend fun loginFromCache(onIdToken: ((String?) -> Unit)?): Result<ConvexCredentials> {
    // Replaced on every call. The loop reads it on each iteration, so it always notifies the
    // latest callback.
    authChangeListener = onIdToken

    val currentForceRefresh = forceRefresh
    forceRefresh = true

    val token = tokenManager.currentToken(forceRefresh = currentForceRefresh)
      ?: return Result.failure(IllegalStateException("Aucune session Better Auth valide."))

    // Boucle de rafraîchissement unique, relancée à chaque passage au premier plan.
    if (refreshJob?.isActive != true) {
      // repeatOnLifecycle cancels the block when the process leaves STARTED and reruns it from the
      // start on return, recomputing the initial delay.
      refreshJob = scope.launch {
        androidx.lifecycle.ProcessLifecycleOwner.get()
          .lifecycle
          .repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
            val rawExpiry = tokenManager.tokenStore.expiryMillis
            // Example: an expiry 20 minutes away, minus the 5-minute margin, gives a 15-minute
            // initial delay. A past or unknown expiry gives none.
            val adjustedExpiry = if (rawExpiry != null) rawExpiry - tokenManager.refreshMarginMillis else null
            val initialDelay = if (adjustedExpiry != null) {
              (adjustedExpiry - System.currentTimeMillis()).coerceAtLeast(0)
            } else {
              0L
            }
            if (initialDelay > 0) {
              kotlinx.coroutines.delay(initialDelay)
            }

            var current = tokenManager.currentToken(forceRefresh = false)
            while (true) {
              val callback = authChangeListener
              if (current == null) {
                // Null tells the client it is no longer authenticated. The loop then stays stopped
                // until the next return to the foreground.
                callback?.invoke(null)
                break // session expirée : sortir de la boucle
              }

              callback?.invoke(current)

              // Échéance de rafraîchissement dépassée ou inconnue : attendre 1 min.
              val nextRawExpiry = tokenManager.tokenStore.expiryMillis
              val nextAdjusted = nextRawExpiry?.let { it - tokenManager.refreshMarginMillis }
              if (nextAdjusted == null || nextAdjusted <= System.currentTimeMillis()) {
                // Without this pause, a deadline already past would make the loop retry
                // continuously. This happens, for example, when a transient failure keeps the old
                // cache.
                kotlinx.coroutines.delay(60_000)
              }

              // Puis attendre la prochaine échéance de rafraîchissement.
              val laterRawExpiry = tokenManager.tokenStore.expiryMillis
              val laterAdjusted = laterRawExpiry?.let { it - tokenManager.refreshMarginMillis }
              val nextDelay = if (laterAdjusted != null) laterAdjusted - System.currentTimeMillis() else 0L
              if (nextDelay > 0L) {
                kotlinx.coroutines.delay(nextDelay)
              }

              current = tokenManager.currentToken(forceRefresh = false)
            }
          }
      }
    }

    return Result.success(ConvexCredentials(token))
  }

  override suspend fun logout(context: Context): Result<Void?> {
    // Stops the loop and drops the callback so that no token is pushed after logout.
    refreshJob?.cancel()
    refreshJob = null
    authChangeListener = null
    return Result.success(null)
  }
}
