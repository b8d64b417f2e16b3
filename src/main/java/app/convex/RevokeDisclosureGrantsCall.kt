/*
 * Runs the "disclosureGrants:revoke" mutation with JSON-encoded arguments and decodes the reply as
 * a nullable Unit, so a JSON null reply returns null.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

suspend fun ConvexClientWithAuth.revokeDisclosureGrantsCall(args: Map<String, Any?>): Unit? {
  suspend fun _convexAwaitMutationResult(rawJson: String): Unit? {
      // Any decode failure is rethrown as InternalError with the original exception as its cause.
      return try { jsonApi.decodeFromString(Unit.serializer().nullable, rawJson) } catch (e: Throwable) { throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e) }
  }
  // Each argument value is sent as its JSON text, and a ClientException is converted with toError
  // before it propagates.
  val _convexJson = try { ffiClient.mutation("disclosureGrants:revoke", kotlin.collections.mutableMapOf<String, String>().apply { for ((k, v) in args) { put(k, v.toJsonElement().toString()) } }) } catch (e: ClientException) { throw e.toError() }
  return _convexAwaitMutationResult(_convexJson)
}
