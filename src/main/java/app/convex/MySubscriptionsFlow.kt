/*
 * Streams results of the subscriptions:mine query into a producer channel as Result values,
 * decoding each update into a MySubscription list and turning server errors into failures until
 * the channel closes.
 */
package app.convex

import dev.convex.android.ConvexClient
import dev.convex.android.jsonApi
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class MySubscriptionsFlow(
	private val client: ConvexClient,
) {
	suspend operator fun invoke(scope: ProducerScope<Result<List<MySubscription>>>) {
		val handle =
			client.ffiClient.subscribe(
				"subscriptions:mine",
				emptyMap<String, Any?>().mapValues { (_, value) -> value.toJsonElement().toString() },
				object : uniffi.convex.QueryListener {
					override fun onUpdate(value: String) {
						// trySend never suspends, so an update the channel refuses is dropped; a
						// bad payload becomes a failure through runCatching.
						scope.trySend(runCatching {
							jsonApi.decodeFromString(ListSerializer(MySubscription.serializer()), value)
						})
					}

					override fun onError(message: String, value: String?) {
						val error =
							if (value != null) {
								dev.convex.android.ServerError(message, runCatching { jsonApi.decodeFromString(String.serializer(), value) }.getOrElse { value })
							} else {
								dev.convex.android.InternalError(message)
							}
						scope.trySend(Result.failure(error))
					}
				},
			)
		// Suspends until the collector closes the channel, then cancels the query so the listener
		// stops sending.
		scope.awaitClose(SubscriptionCancel(handle))
	}
}
