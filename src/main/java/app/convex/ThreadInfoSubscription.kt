/*
 * Opens a live "messageThreads:threadInfo" query for each collector and emits each update as its
 * raw JSON string. A query error closes the flow with an IllegalStateException, and stopping
 * collection cancels the handle.
 */
package app.convex

import dev.convex.android.ConvexClient
import dev.convex.android.QuerySubscriber
import dev.convex.android.toJsonElement
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Live "messageThreads:threadInfo" subscription. The Convex subscription is
 * cancelled once the flow's collector goes away.
 */
fun subscribeThreadInfo(client: ConvexClient, args: Map<String, Any?>): Flow<String> = callbackFlow {
    val handle = client.ffiClient.subscribe(
        "messageThreads:threadInfo",
        args.mapValues { it.value.toJsonElement().toString() },
        object : QuerySubscriber {
            override fun onUpdate(value: String) {
                // trySend does not suspend, so if the channel buffer is full this update is
                // dropped.
                trySend(value)
            }

            override fun onError(message: String, value: String?) {
                close(IllegalStateException(message))
            }
        },
    )
    awaitClose { handle.cancel() }
}
