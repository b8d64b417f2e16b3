/*
 * Runs the "creditRequests:accept" mutation and decodes its reply as Unit?, rethrowing client and
 * decoding failures as library errors.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.decodeFromString

suspend fun acceptCreditRequest(client: ConvexClientWithAuth, args: Map<String, Any?>): Unit? {
  val requestJson =
    try {
      // Each argument value is turned into its own JSON text, so the call receives a map of
      // strings under the same keys.
      client.ffiClient.mutation("creditRequests:accept", args.mapValues { it.value.toJsonElement().toString() })
    } catch (e: ClientException) {
      throw e.toError()
    }

  return try {
    jsonApi.decodeFromString<Unit?>(requestJson)
  } catch (e: Throwable) {
    // Any decoding exception is wrapped, and the original is kept as the cause.
    throw InternalError(
      "Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
      e,
    )
  }
}
