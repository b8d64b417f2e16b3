package app.auth

import android.content.Context
import android.content.SharedPreferences

/**
 * Jetons persistés de l'appareil : jeton de session du service d'authentification, JWT Convex et
 * son échéance, jeton FCM en attente d'enregistrement et dernier jeton FCM enregistré.
 */
class TokenStore(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Échéance du JWT Convex en millisecondes, `null` si inconnue. */
    val expiryMillis: Long?
        get() = if (prefs.contains(KEY_EXPIRY)) prefs.getLong(KEY_EXPIRY, 0L) else null

    fun saveJwt(jwt: String) {
        prefs.edit().putString(KEY_JWT, jwt).apply()
    }

    fun saveExpiry(expiryMillis: Long?) {
        val editor = prefs.edit()
        if (expiryMillis != null) editor.putLong(KEY_EXPIRY, expiryMillis) else editor.remove(KEY_EXPIRY)
        editor.apply()
    }

    /** Oublie la session : jeton de session, JWT Convex et son échéance. */
    fun clear() {
        prefs.edit().remove(KEY_SESSION).remove(KEY_JWT).remove(KEY_EXPIRY).apply()
    }

    /** Garde un jeton FCM à enregistrer côté serveur. */
    fun storePending(token: String) {
        prefs.edit().putString(KEY_PUSH_PENDING, token).apply()
    }

    fun loadPending(): String? = prefs.getString(KEY_PUSH_PENDING, null)

    /** Dernier jeton FCM enregistré côté serveur. */
    fun loadFallback(): String? = prefs.getString(KEY_PUSH_REGISTERED, null)

    fun onTokenRegistered(token: String) {
        val editor = prefs.edit().putString(KEY_PUSH_REGISTERED, token)
        // A newer pending token stays pending.
        if (loadPending() == token) editor.remove(KEY_PUSH_PENDING)
        editor.apply()
    }

    /** Oublie tous les jetons, session et push. */
    fun clearAll() {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val PREFS = "auth_tokens"
        const val KEY_SESSION = "session_token"
        const val KEY_JWT = "convex_jwt"
        const val KEY_EXPIRY = "convex_jwt_expiry"
        const val KEY_PUSH_PENDING = "fcm_pending"
        const val KEY_PUSH_REGISTERED = "fcm_registered"
    }
}
