/*
 * Wraps the app version gate subscription in a flow. ClientRetryCheck decides when it is retried,
 * PushRetry runs when the flow ends, and all upstream work runs on IO.
 */
package app.convex

import app.push.PushRetry
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.retryWhen

class ConvexFlows(private val convex: ConvexClientWithAuth) {
    val versionGateFlow = callbackFlow(AppVersionGateSubscription(convex))
        .retryWhen(ClientRetryCheck(4))
        .onCompletion(PushRetry(depth = 3))
        .flowOn(Dispatchers.IO)
}
