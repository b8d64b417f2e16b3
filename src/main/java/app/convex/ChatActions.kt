/*
 * Wraps the app's chat calls to the backend, each returning a Result instead of throwing. Every
 * method builds an argument map from its parameters, switches to Dispatchers.IO, and passes the
 * map with the shared authenticated client to a call helper. runCatching turns any exception from
 * building arguments, the call, decoding or a cast into a failed Result. The methods share no
 * state apart from the client, so they can be called in any order.
 */
package app.convex

import app.data.model.MarkReadResultDto
import app.data.model.MediaKind
import app.data.model.MessageVisibility
import app.data.model.ViewOnceContentDto
import app.storage.EncryptedFileCache
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only convex is handed to the call helpers below; offlineStore is stored but not read by any
 * method here.
 */
class ChatActions(val convex: ConvexClientWithAuth, val offlineStore: EncryptedFileCache) {
    suspend fun getThreadMessages(threadId: String): Result<MarkReadResultDto> = runCatching {
        val args = mapOf("threadId" to threadId)
        withContext(Dispatchers.IO) {
            // The helper is invoked directly, and its decoded reply becomes the Result's value.
            MarkReadCall(convex, args)()
        }
    }

    suspend fun getMessage(messageId: String): Result<ViewOnceContentDto?> = runCatching {
        val args = mapOf("messageId" to messageId)
        withContext(Dispatchers.IO) {
            MarkViewOnceViewedCall(convex, args).run()
        }
    }

    suspend fun sendLocationMessage(
        threadId: String,
        lat: Double,
        lng: Double,
        body: String?,
        visibility: MessageVisibility,
    ): Result<String?> = runCatching {
        val args = buildMap<String, Any?> {
            put("threadId", threadId)
            put("kind", "LOCATION")
            // A null or blank body is left out of the map entirely, so a body of "   " sends no
            // "body" key at all.
            body?.takeIf(String::isNotBlank)?.let { put("body", it) }
            // The coordinates go in a nested "location" object rather than as top-level keys.
            put("location", buildMap<String, Any?> {
                put("lat", lat)
                put("lng", lng)
            })
            // The enum is sent by its wire value, not by its Kotlin name.
            put("visibility", visibility.wire)
        }
        withContext(Dispatchers.IO) {
            SendMessageCall(convex, args)()
        }
    }

    suspend fun sendAttachmentMessage(
        threadId: String,
        kind: MediaKind,
        storageId: String,
        body: String?,
        fileName: String?,
        durationSec: Double?,
        width: Double?,
        height: Double?,
        visibility: MessageVisibility,
    ): Result<String?> = runCatching {
        val args = buildMap<String, Any?> {
            put("threadId", threadId)
            // Unlike the location and sticker senders, the kind comes from the caller's MediaKind
            // wire value.
            put("kind", kind.wire)
            body?.takeIf(String::isNotBlank)?.let { put("body", it) }
            put("attachment", buildMap<String, Any?> {
                put("storageId", storageId)
                // Each optional attachment field is added only when non-null, so the server sees
                // missing keys rather than nulls.
                fileName?.let { put("fileName", it) }
                durationSec?.let { put("durationSec", it) }
                width?.let { put("width", it) }
                height?.let { put("height", it) }
            })
            put("visibility", visibility.wire)
        }
        withContext(Dispatchers.IO) {
            SendMessageMutation(convex, args)()
        }
    }

    suspend fun sendStickerMessage(
        threadId: String,
        body: String,
        visibility: MessageVisibility,
    ): Result<String?> = runCatching {
        val args = buildMap<String, Any?> {
            put("threadId", threadId)
            put("kind", "STICKER")
            // The sticker body is sent as given, with no blank check, because it is a required
            // parameter.
            put("body", body)
            put("visibility", visibility.wire)
        }
        withContext(Dispatchers.IO) {
            sendMessageAction(convex, args)
        }
    }

    suspend fun getThread(threadId: String): Result<MarkReadResultDto> = runCatching {
        val args = mapOf("threadId" to threadId)
        withContext(Dispatchers.IO) {
            convex.markDelivered(args)
        }
    }

    suspend fun sendTextMessage(threadId: String, body: String): Result<String?> = runCatching {
        val args = mapOf("threadId" to threadId, "body" to body)
        withContext(Dispatchers.IO) {
            // If the reply is not a String or null, the cast throws and the Result becomes a
            // failure.
            SendMessageCall2(convex, args)() as String?
        }
    }

    suspend fun markMessageRead(messageId: String): Result<Unit> = runCatching {
        val args = mapOf("messageId" to messageId)
        withContext(Dispatchers.IO) {
            // The helper's decoded reply is dropped, so success means only that the mutation and
            // its decoding did not throw.
            UnlockMediaAction(convex, args)
        }
    }
}
