package app.convex

import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow

class AppVersionGateSubscription(
    private val client: ConvexClient
) : suspend () -> Flow<Any?> {

    /**
     * Takes no arguments; emits the query's values untyped as Any?.
     */
    override suspend fun invoke(): Flow<Any?> =
        client.subscribe<Any?>("appConfig:androidVersionGate", emptyMap())
}
