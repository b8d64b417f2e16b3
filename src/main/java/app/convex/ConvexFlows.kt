/*
 * Wraps the app version gate subscription in a flow. ClientRetryCheck decides when it is retried,
 * PushRetry drops what the retries give up on, and all upstream work runs on IO.
 */
package app.convex

import app.data.model.AndroidVersionGateDto
import app.push.PushRetry
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen

class ConvexFlows(private val convex: ConvexClientWithAuth) {
    val androidVersionGate: Flow<AndroidVersionGateDto> = callbackFlow(AppVersionGateSubscription(convex))
        .retryWhen(ClientRetryCheck(4))
        .catch(PushRetry(depth = 3))
        .flowOn(Dispatchers.IO)

    /** The profile view model's name for [androidVersionGate]. */
    fun observeAndroidConfig(): Flow<AndroidVersionGateDto?> = androidVersionGate

    /** The profile screen's collector takes each gate as a [Result]. */
    fun observe(): Flow<Result<Any?>> = androidVersionGate.map { Result.success(it) }
}
