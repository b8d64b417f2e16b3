/*
 * Gives the gallery code one place to reach Convex: a reactive stream of the member's items plus
 * one-shot read and write calls. Each one-shot call runs a small call object under
 * withContext(Dispatchers.IO) inside runCatching, so errors from the server call come back as a
 * failed Result. The stream is built on a channel-backed subscription and moved to IO with flowOn.
 */
package app.convex

import app.data.model.GalleryItemKind2
import app.data.model.MyGalleryItemDto
import app.flow.FlowWithTransform
import app.push.PushTransform
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Convex access for vault gallery items. Suspending calls run on
 * [Dispatchers.IO] and report failures through [Result] instead of throwing.
 */
internal class ConvexDataSource2(private val convex: ConvexClientWithAuth) {

    // ── Subscriptions (reactive) ───────────────────────────────────────────

    fun observeItems(): Flow<*> =
        FlowWithTransform(
            channelFlow<Any?> { GalleryMineSubscription(convex).invoke(this) },
            SuspendTransform(4, null, 11),
        ).catch(
        PushTransform(3, null, 13),
    ).flowOn(Dispatchers.IO)

    /** Reads the member's gallery once (the refresh the fiche screen runs when the session changes). */
    suspend fun fetchOnce(): Result<List<MyGalleryItemDto>> = runCatching {
        // No arguments are passed; a query or decoding error becomes a failed Result rather than
        // an exception.
        withContext(Dispatchers.IO) { convex.query<List<MyGalleryItemDto>>("vaultItems:galleryMine") }
    }

    // ── Mutations ──────────────────────────────────────────────────────────

    suspend fun deleteItem(itemId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            // Only the item id is sent; the call returns nothing, so success is
            // Result.success(Unit).
            GalleryRemoveCall(convex, mapOf("itemId" to itemId))()
        }
    }

    suspend fun voteItem(itemId: String, up: Boolean): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            // The boolean becomes the server's direction string: up = true sends "UP", false sends
            // "DOWN".
            GalleryReorderCall(convex, mapOf("itemId" to itemId, "direction" to (if (up) "UP" else "DOWN")))()
        }
    }

    suspend fun updateCaption(itemId: String, caption: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            // The caption is trimmed before sending, so "  hi " goes out as "hi" and an all-space
            // caption goes out as an empty string.
            GalleryUpdateMutation(convex, mapOf("itemId" to itemId, "caption" to caption.trim()))()
        }
    }

    suspend fun registerFile(kind: GalleryItemKind2, storageId: String): Result<String> {
        return runCatching {
            withContext(Dispatchers.IO) {
                // The kind is sent as kind.value, not as the object itself; the String in the
                // Result is whatever the add call returns.
                GalleryAddMutation(convex, mapOf("kind" to kind.value, "storageId" to storageId))()
            }
        }
    }

    suspend fun fetchUploadUrl(): Result<String> {
        return runCatching {
            withContext(Dispatchers.IO) {
                // The action takes no arguments; its String result is passed through as the Result
                // value.
                GalleryUploadUrlAction(convex)()
            }
        }
    }
}
