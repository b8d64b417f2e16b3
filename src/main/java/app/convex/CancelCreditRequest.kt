/*
 * Runs the "creditRequests:cancel" mutation with JSON-encoded argument values and decodes the
 * reply as Unit?.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

suspend fun cancelCreditRequest(client: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
  val requestJson =
    try {
      client.ffiClient.mutation("creditRequests:cancel", args.mapValues { it.value.toJsonElement().toString() })
    } catch (e: ClientException) {
      // A ClientException is mapped through toError before it is thrown, so callers get whatever
      // toError returns.
      throw e.toError()
    }

  return try {
    jsonApi.decodeFromString<Unit?>(requestJson)
  } catch (e: Throwable) {
    // Decoding exceptions are wrapped, and the original is kept as the cause.
    throw InternalError(
      "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
      e,
    )
  }
}
