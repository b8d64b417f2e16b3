/*
 * Reads a picked file into the thread view model off the main thread, then publishes the outcome
 * through the model's error, draft, media and loading states.
 */
package app.chat

import android.net.Uri
import app.data.model.MediaKind
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadFileLambda(
    val owner: ThreadViewModel,
    val file: MediaKind,
    val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    /** The media import ShareActions launches; [continuation] is the suspend lambda's unused slot. */
    constructor(owner: ThreadViewModel, file: MediaKind, uri: Uri, continuation: Continuation<*>?) : this(owner, file, uri)

    override suspend operator fun invoke(scope: CoroutineScope) {
        val outcome = runCatching {
            // The read runs on the IO dispatcher, and any exception it throws becomes a failed
            // Result instead of escaping the lambda.
            withContext(Dispatchers.IO) { owner.attachmentFromUri(file, uri) }
        }
        if (outcome.isSuccess) {
            when (val reading = outcome.getOrNull()) {
                is Ok         -> {
                    // A file read clears the refusal of the one before.
                    owner.errorState.value = null
                    // A good read drops the current draft in favour of the new media.
                    owner.draftState.value = null
                    owner.mediaState.value = reading.draft
                }
                is Invalid -> owner.errorState.value = reading.message
                else          -> throw NoWhenBranchMatchedException()
            }
        } else {
            // Every failed read shows the same fixed retry message.
            owner.errorState.value = "Ce fichier n'a pas pu être lu. Réessayez."
        }
        // Loading is cleared after success, refusal or failure; only an unexpected result type
        // throws first and leaves it set.
        owner.loadingState.value = false
    }
}
