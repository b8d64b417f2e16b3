/*
 * Runs the phoneOtp:requestCode action, not a mutation, with the given arguments and decodes its
 * JSON reply into an OtpRequestResult.
 */
package app.convex

import app.data.model.OtpRequestResult
import dev.convex.android.ClientException
import dev.convex.android.ConvexClientWithAuth
import dev.convex.android.jsonApi
import dev.convex.android.toError
import dev.convex.android.toJsonElement

suspend fun requestOtpCall(
	client: ConvexClientWithAuth,
	args: Map<String, Any?>,
): OtpRequestResult {
		val resultJson =
			try {
				client.ffiClient.action("phoneOtp:requestCode", args.mapValues { (_, value) -> value.toJsonElement().toString() })
			} catch (error: ClientException) {
				throw error.toError()
			}
		return try {
			jsonApi.decodeFromString(OtpRequestResult.serializer(), resultJson)
		} catch (error: Throwable) {
			// Replies that do not match OtpRequestResult are rethrown as InternalError with the
			// cause kept.
			throw dev.convex.android.InternalError(
				"Failed to decode JSON, ensure you're using types compatible with Convex in your return value",
				error,
			)
		}
	}
