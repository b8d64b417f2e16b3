/*
 * Runs the argument-free "messagingInsights:unlockReadReceipts" mutation and requires the reply to
 * decode as Unit. A ClientException is converted with toError, and a reply that fails to decode
 * becomes InternalError.
 */
package app.convex

import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.InternalError
import dev.convex.android.jsonApi
import dev.convex.android.toError
import kotlinx.serialization.builtins.serializer

@Suppress("UNCHECKED_CAST", "DEPRECATION", "UNUSED_EXPRESSION")
suspend fun ConvexClientWithAuth.unlockReadReceiptsCall(): Unit { suspend fun _convexAwaitMutationResult(rawJson: String): Unit { return (try { jsonApi.decodeFromString(Unit.serializer(), rawJson) } catch (e: Throwable) { throw InternalError("Failed to decode JSON, ensure you're using types compatible with Convex in your return value", e) }) } 
  // The empty map means the mutation receives no arguments.
  val _convexJson = try { ffiClient.mutation("messagingInsights:unlockReadReceipts", mutableMapOf()) } catch (e: ClientException) { throw e.toError() }
  return _convexAwaitMutationResult(_convexJson)
 }
