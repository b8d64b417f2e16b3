package app.convex

import app.data.model.AndroidVersionGateDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

class AppVersionGateSubscription(
    private val client: ConvexClient
) : suspend (ProducerScope<AndroidVersionGateDto>) -> Unit {

    /**
     * Takes no arguments; sends each gate the query gives into the producer. A failed update ends
     * the producer with its error, for the retry step to judge.
     */
    override suspend fun invoke(sink: ProducerScope<AndroidVersionGateDto>) {
        client.subscribe<AndroidVersionGateDto>("appConfig:androidVersionGate", emptyMap())
            .collect { sink.send(it.getOrThrow()) }
        sink.close()
    }
}
