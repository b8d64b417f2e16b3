package app.chat

import app.filter.MappedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

suspend fun MessageOutbox.initSessionJob() {
    // Restaurer la queue depuis DataStore
    val tokenData = context.outboxDataStore.data.map { it[outboxKey] }.firstOrNull()
    // Missing data leaves the queue untouched; undecodable data is ignored, keeping the current
    // queue.
    if (tokenData != null) {
        runCatching {
            _threadsState.value = outboxStore.decodeFromString(
                MapSerializer(String.serializer(), ListSerializer(QueuedMessage.serializer())),
                tokenData
            )
        }
    }
    
    // Suspends until the mapped auth flow first emits, before any send.
    MappedFlow(authState, 3).first()
    
    // Tenter envoi immédiat
    sendPendingMessages()
}
