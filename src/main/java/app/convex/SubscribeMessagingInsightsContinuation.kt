/*
 * Streams the messagingInsights:myAccess query as a Flow, subscribing with no arguments. The
 * subscription handle is closed once the collector stops or the flow is cancelled.
 */
package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun ConvexClient.subscribeMessagingInsights(): Flow<MessagingInsightsAccess> = callbackFlow {
    val handle = ffiClient.`subscribe`("messagingInsights:myAccess", mapOf(), ChannelSubscriber(this, 21));
    awaitClose {
                handle?.close();
            }
}
