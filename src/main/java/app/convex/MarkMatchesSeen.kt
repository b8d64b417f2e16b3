/*
 * Sends the "matches:markSeen" mutation and decodes its reply as Unit?, mapping client and
 * decoding failures to library errors.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

suspend fun markMatchesSeen(client: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
  val requestJson =
    try {
      // Values are encoded one by one with toJsonElement and then stringified, while keys pass
      // through unchanged.
      client.ffiClient.mutation("matches:markSeen", args.mapValues { it.value.toJsonElement().toString() })
    } catch (e: ClientException) {
      throw e.toError()
    }

  return try {
    jsonApi.decodeFromString<Unit?>(requestJson)
  } catch (e: Throwable) {
    throw InternalError(
      "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
      e,
    )
  }
}
