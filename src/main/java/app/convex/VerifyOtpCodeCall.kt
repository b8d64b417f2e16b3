/*
 * Runs the "phoneOtp:verifyCode" mutation through the client passed in and decodes the reply into
 * OtpVerifyResult, so callers get a typed result or an exception.
 */
package app.convex

import app.data.model.OtpVerifyResult
import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

suspend fun verifyOtpCodeCall(convex: ConvexClientWithAuth, args: Map<String, Any?>): OtpVerifyResult {
  suspend fun _convexAwaitMutationResult(rawJson: String): OtpVerifyResult {
      // A reply that does not match the shape of OtpVerifyResult throws InternalError, which wraps
      // the decode exception.
      return try { jsonApi.decodeFromString(OtpVerifyResult.serializer(), rawJson) } catch (e: Throwable) { throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e) }
  }
  // Argument values are sent as JSON text, and a ClientException is converted with toError before
  // it propagates.
  val _convexJson = try { convex.ffiClient.mutation("phoneOtp:verifyCode", kotlin.collections.mutableMapOf<String, String>().apply { for ((k, v) in args) { put(k, v.toJsonElement().toString()) } }) } catch (e: ClientException) { throw e.toError() }
  return _convexAwaitMutationResult(_convexJson)
}
