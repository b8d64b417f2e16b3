/*
 * Sends the "notificationLog:markSeen" mutation and decodes its reply as Unit?. A ClientException
 * becomes toError's result, and a decode failure becomes an InternalError.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

suspend fun markNotificationsSeen(client: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
  val requestJson =
    try {
      client.ffiClient.mutation("notificationLog:markSeen", args.mapValues { it.value.toJsonElement().toString() })
    } catch (e: ClientException) {
      throw e.toError()
    }

  return try {
    jsonApi.decodeFromString<Unit?>(requestJson)
  } catch (e: Throwable) {
    // Throwable is caught, so any decoding failure, not only serialization errors, ends up as an
    // InternalError with its cause kept.
    throw InternalError(
      "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
      e,
    )
  }
}
