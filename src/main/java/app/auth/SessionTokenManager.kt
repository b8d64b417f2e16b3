package app.auth

import app.network.AuthApi
import app.network.AuthRejectedException
import app.network.ConvexTokenLoader
import app.network.TransientAuthException
import app.tokens.TokenStore
import app.util.decodeJwtExpiry
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Résout le JWT Convex à tout moment, en le régénérant via le backend de façon
 * transparente.
 *
 * Le `Mutex` sérialise les appels : sans lui, deux appels simultanés à
 * [currentToken] avec un JWT expiré déclenchent chacun leur propre échange.
 * Trois cas distincts lors de l'échange : rejet explicite ⇒ nettoyage + session
 * expirée ; panne transitoire ⇒ ne rien détruire, utiliser le cache encore
 * valide si l'on en a un ; succès ⇒ le nouveau jeton est enregistré.
 */
class SessionTokenManager(
  val tokenStore: TokenStore,
  private val fetcher: AuthApi,
  private val onSessionExpired: () -> Unit,
  private val clock: () -> Long = System::currentTimeMillis,
  val refreshMarginMillis: Long = 5 * 60 * 1000L,
) {

  private val mutex = Mutex()

  suspend fun currentToken(forceRefresh: Boolean = false): String? {
    mutex.withLock {
      // With no session token, returns null without calling the backend or onSessionExpired.
      val sessionToken = tokenStore.prefs.getString("session_token", null) ?: return null
      val cached = tokenStore.prefs.getString("convex_jwt", null)

      if (!forceRefresh && cached != null) {
        val expiry = tokenStore.expiryMillis
        // With the default 5-minute margin, a JWT expiring in 4 minutes is refreshed, while one
        // expiring in 6 is served from cache.
        if (expiry != null && expiry - clock() > refreshMarginMillis) {
          return cached // (cas 1) cache encore frais — ne déclenche rien
        }
      }

      return try {
        // Also reached when forceRefresh is set, even if the cached JWT is still fresh.
        val fresh = fetcher.execute { ConvexTokenLoader.exchangeToken(fetcher, sessionToken) }
        tokenStore.saveJwt(fresh)
        tokenStore.saveExpiry(decodeJwtExpiry(fresh))
        fresh
      } catch (_: AuthRejectedException) {
        // (cas 2) Rejet explicite : on purge tout et on signale la session expirée.
        tokenStore.clear()
        // Invoked while the mutex is still held.
        onSessionExpired()
        null
      } catch (_: TransientAuthException) {
        // (cas 3) Panne transitoire : ne jamais détruire la session. On bascule
        // sur le cache s'il est encore utilisable…
        val expiry = tokenStore.expiryMillis
        // The margin is ignored here, so the cached JWT stays usable until its actual expiry.
        if (cached != null && expiry != null && expiry > clock()) {
          cached
        } else {
          // …sinon (cache expiré/absent) on ne peut rien fournir, mais on
          // n'assimile pas pour autant cela à une vraie déconnexion.
          null
        }
      }
    }
  }
}
