/*
 * Starts the outbox by restoring the queued messages for each thread from DataStore. It then waits
 * for authentication and sends whatever is pending.
 */
package app.chat

import dev.convex.android.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

suspend fun MessageOutbox.initSessionJob() {
    // Restaurer la queue depuis DataStore
    val tokenData = context.outboxDataStore.data.map { it[outboxFile] }.firstOrNull()
    if (tokenData != null) {
        // A stored value that fails to decode is ignored, and the current thread state is kept.
        runCatching {
            // The stored text decodes to a map from a string key to that key's list of queued
            // messages.
            threadsState.value = outboxStore.decodeFromString(
                MapSerializer(String.serializer(), ListSerializer(QueuedMessage.serializer())),
                tokenData
            )
        }
    }
    
    // Suspends until the session is authenticated, before any send.
    authState.first { it is AuthState.Authenticated<*> }
    
    // Tenter envoi immédiat
    sendPendingMessages()
}
