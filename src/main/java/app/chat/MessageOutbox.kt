/*
 * Keeps per-thread queues of unsent messages in a StateFlow and mirrors each change as JSON into a
 * preferences DataStore. Enqueuing publishes the new map first, then launches the write and a
 * delivery pass. Delivery runs under a mutex, only when online and authenticated, and removes each
 * message once it is sent or rejected by the backend.
 */
package app.chat

import android.content.Context
import android.net.ConnectivityManager
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.data.ChatRepository
import dev.convex.android.AuthState
import dev.convex.android.ConvexError
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class MessageOutbox(
    val context: Context,
    val scope: CoroutineScope,
    val authState: StateFlow<AuthState<*>>,
    private val repository: ChatRepository,
) {
    /**
     * Tolerates extra keys when decoding; the whole thread map is stored as one preference string.
     */
    internal val outboxStore = Json { ignoreUnknownKeys = true }
    internal val outboxFile = stringPreferencesKey("outbox")
    /**
     * Serializes delivery passes, so a pass reads the queue only after the previous pass has
     * removed what it sent.
     */
    private val retryQueue = Mutex()
    internal val threadsState = MutableStateFlow<Map<String, List<QueuedMessage>>>(emptyMap())
    val threads: StateFlow<Map<String, List<QueuedMessage>>> = threadsState.asStateFlow()

    fun sendMessage(threadId: String, body: String?) {
        val message = QueuedMessage(
            localId = UUID.randomUUID().toString(),
            body = body,
            createdAt = System.currentTimeMillis(),
        )
        val current = threadsState.value
        // each thread keeps at most its 20 newest queued messages
        val nextThreads = current + (threadId to (current[threadId].orEmpty() + message).takeLast(20))
        threadsState.value = nextThreads
        scope.launch {
            context.outboxDataStore.edit { preferences ->
                preferences[outboxFile] = outboxStore.encodeToString(nextThreads)
            }
        }
        // Delivery is launched separately from the write, so the two may finish in either order.
        scope.launch { sendPendingMessages() }
    }

    suspend fun sendPendingMessages() {
        // Offline or not authenticated: everything stays queued for a later call.
        if (!hasNetwork() || authState.value !is AuthState.Authenticated<*>) return

        retryQueue.withLock {
            // Iterates the map read here; messages queued during the pass wait for the next pass.
            for ((threadId, messages) in threadsState.value) {
                for (message in messages) {
                    // Rechecked per message, so losing the network mid-pass ends the whole pass,
                    // not just this thread.
                    if (!hasNetwork()) return
                    try {
                        coroutineScope { repository.send(threadId, message) }
                        updateThreads { current ->
                            val remaining = current[threadId].orEmpty().filterNot { it.localId == message.localId }
                            if (remaining.isEmpty()) current - threadId else current + (threadId to remaining)
                        }
                    } catch (e: TimeoutCancellationException) {
                        return
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: ConvexError) {
                        // rejected by the backend: drop it instead of retrying it forever
                        updateThreads { current ->
                            val remaining = current[threadId].orEmpty().filterNot { it.localId == message.localId }
                            if (remaining.isEmpty()) current - threadId else current + (threadId to remaining)
                        }
                    } catch (e: Exception) {
                        // keep this thread's order: its later messages wait for the next run
                        break
                    }
                }
            }
        }
    }

    fun hasNetwork(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // With no ConnectivityManager the device is treated as online.
        return connectivityManager == null || connectivityManager.activeNetwork != null
    }

    /**
     * Publishes transform's result, then persists that same map asynchronously, as sendMessage
     * does.
     */
    fun updateThreads(transform: (Map<String, List<QueuedMessage>>) -> Map<String, List<QueuedMessage>>) {
        val source = threadsState
        val nextValue = transform(source.value)

        source.value = nextValue
        scope.launch {
            context.outboxDataStore.edit { preferences ->
                preferences[outboxFile] = outboxStore.encodeToString(nextValue)
            }
        }
    }
}
