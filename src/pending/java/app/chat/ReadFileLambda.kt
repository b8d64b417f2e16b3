package app.chat

import android.net.Uri
import app.data.model.MediaKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadFileLambda(
    val owner: ThreadViewModel,
    val file: MediaKind,
    val uri: Uri,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The read runs on the IO dispatcher; any throwable from it takes the failure branch and
        // its generic message.
        val outcome = runCatching {
            withContext(Dispatchers.IO) { AttachmentFromUriCoroutine(owner, file, uri).invoke(this) }
        }
        if (outcome.isSuccess) {
            when (val reading = outcome.getOrNull()) {
                is AttachmentRead.Ok         -> {
                    owner.draftState.value = null
                    owner.mediaState.value = reading.draft
                }
                is AttachmentRead.Invalid -> owner.errorState.value = reading.message
                else          -> throw NoWhenBranchMatchedException()
            }
        } else {
            owner.errorState.value = "Ce fichier n'a pas pu être lu. Réessayez."
        }
        // Loading ends after both outcomes, unless the when branch throws first.
        owner.loadingState.value = false
    }
}
