package app.util

import android.util.Base64
import org.json.JSONObject

/** Échéance (`exp`) d'un JWT en millisecondes, `null` si le jeton n'en porte pas de lisible. */
fun decodeJwtExpiry(jwt: String): Long? {
    val payload = jwt.split('.').getOrNull(1) ?: return null
    return runCatching {
        val json = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        if (json.has("exp")) json.getLong("exp") * 1000L else null
    }.getOrNull()
}
