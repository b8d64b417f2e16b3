package app.auth

import dev.convex.android.ConvexError
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Lecture typée des erreurs Convex.
 *
 * Le backend encode ses erreurs dans la donnée d'une [ConvexError] sous la forme
 * d'un JSON `{ code, message }` (champs optionnels). Une erreur de limitation de
 * débit peut ne porter qu'un champ `kind` valant `"RateLimited"`.
 */
internal object ConvexErrors {

  private val json = Json { ignoreUnknownKeys = true }

  /**
   * Code de l'enveloppe d'erreur d'une [ConvexError] — `null` si l'exception
   * ne porte pas d'enveloppe reconnaissable.
   */
  fun getErrorMessage(e: Throwable): String? {
    // Returns the envelope's code, not its message. Throwables that are not ConvexError always
    // give null.
    if (e is ConvexError) {
      parseConvexError(e.data)?.let { return it.first }
    }
    return null
  }

  /**
   * Décode l'enveloppe `{ code, message }` d'une donnée d'erreur. Renvoie
   * `(code, message)` où les deux sont `null`-ables, ou `null` si la donnée est
   * vide, illisible ou ne porte ni code ni message.
   */
  fun parseConvexError(data: String?): Pair<String?, String?>? {
    if (data.isNullOrBlank()) return null

    return runCatching {
      // A payload that is not an object, such as a bare JSON string, throws here and becomes null
      // through runCatching.
      val payload = json.parseToJsonElement(data).jsonObject

      // Only string values count. Numeric fields are ignored, and an object or array field makes
      // the whole parse null.
      val code = payload["code"]?.jsonPrimitive?.takeIf { it.isString }?.content
      val message = payload["message"]?.jsonPrimitive?.takeIf { it.isString }?.content
      val kind = payload["kind"]?.jsonPrimitive?.takeIf { it.isString }?.content

      when {
        // A code or message takes precedence over kind, so RATE_LIMITED is produced only when both
        // are absent.
        code != null || message != null -> Pair(code, message)

        // Limitation de débit signalée sans code ni message.
        kind == "RateLimited" ->
          Pair(
            "RATE_LIMITED",
            "Vous avez effectué trop d'actions en peu de temps. Réessayez dans un moment.",
          )

        else -> null
      }
    }.getOrNull()
  }

  /**
   * Message d'une [ConvexError] : celui de l'enveloppe `{ code, message }`, sinon
   * la donnée elle-même si c'est une chaîne JSON, sinon [defaultMessage].
   */
  fun getErrorMessageOr(defaultMessage: String, error: Throwable): String {
    if (error is ConvexError) {
      parseConvexError(error.data)?.second?.let { return it }
      try {
        val element = json.parseToJsonElement(error.data)
        // Handles data that is a plain JSON string literal, which parseConvexError rejects because
        // it is not an object.
        val primitive = element as? kotlinx.serialization.json.JsonPrimitive
        if (primitive != null && primitive.isString) return primitive.content
      } catch (_: Throwable) {
        // JSON malformé : on retombe sur le message par défaut.
      }
    }
    return defaultMessage
  }
}

/** [ConvexErrors.getErrorMessageOr] as the extension its callers call on the error. */
fun Throwable.getErrorMessageOr(defaultMessage: String): String = ConvexErrors.getErrorMessageOr(defaultMessage, this)
