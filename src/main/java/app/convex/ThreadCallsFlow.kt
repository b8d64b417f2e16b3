/*
 * Subscribes to the calls:forThread query with the given arguments and forwards every update to a
 * producer channel as a Result holding a CallRecord list; the subscription handle is held until
 * the channel closes, then cancelled.
 */
package app.convex

import app.data.model.CallRecord
import dev.convex.android.ConvexClient
import dev.convex.android.jsonApi
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class ThreadCallsFlow(
	private val client: ConvexClient,
	private val args: Map<String, Any?>,
) {
	suspend operator fun invoke(scope: ProducerScope<Result<List<CallRecord>>>) {
		val handle =
			client.ffiClient.subscribe(
				"calls:forThread",
				args.mapValues { (_, value) -> value.toJsonElement().toString() },
				object : uniffi.convex.QueryListener {
					override fun onUpdate(value: String) {
						// Decode errors are caught by runCatching and sent as failures, so the
						// stream keeps running; trySend does not suspend, and a value the channel
						// refuses is lost.
						scope.trySend(runCatching {
							jsonApi.decodeFromString(ListSerializer(CallRecord.serializer()), value)
						})
					}

					// A payload, when present, is kept on ServerError (decoded when it is a JSON
					// string, raw otherwise); without one, the message becomes InternalError.
					override fun onError(message: String, value: String?) {
						val error =
							if (value != null) {
								dev.convex.android.ServerError(
									message,
									runCatching { jsonApi.decodeFromString(String.serializer(), value) }.getOrElse { value },
								)
							} else {
								dev.convex.android.InternalError(message)
							}
						scope.trySend(Result.failure(error))
					}
				},
			)
		// Keeps the producer alive until the channel closes, then cancels the query handle.
		scope.awaitClose(SubscriptionCancel(handle))
	}
}
