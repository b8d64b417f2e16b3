/*
 * Sends one composer draft as a thread message, either an uploaded media attachment or a location,
 * and reports the outcome through the view model's state holders. perform does the network work
 * and throws on any failed step. run catches that throw and then either clears the pending draft
 * and error or sets the quota flag and an error message. In both cases run clears the uploading
 * flag last. Because it is a suspend function of CoroutineScope, an instance can be passed
 * wherever such a block is expected.
 */
package app.chat

import app.auth.ConvexErrors
import app.data.model.MessageVisibility
import app.data.model.ThreadMediaStatus
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SendFileCoroutine(
    private val viewModel2: ThreadViewModel,
    private val source: ChatEventMarker,
    private val fileId: String,
    private val mimeType: MessageVisibility,
) : suspend (CoroutineScope) -> Unit {
    /** The draft send ShareActions launches; [continuation] is the suspend lambda's unused slot. */
    constructor(viewModel2: ThreadViewModel, source: ChatEventMarker, fileId: String, mimeType: MessageVisibility, continuation: Continuation<*>?) :
        this(viewModel2, source, fileId, mimeType)

    /**
     * The scope is ignored, and all the work happens in run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // runCatching turns any throw from perform into a value, so isUploading below is cleared
        // on every path.
        val errorThrowable = runCatching {
            perform()
        }.exceptionOrNull()
        if (errorThrowable == null) {
            viewModel2.pendingDraft.value = null
            viewModel2.uploadError.value = null
        } else {
            // Only an attachment failure whose server message is exactly QUOTA_EXHAUSTED counts.
            // Every failure writes the flag, so a stale true from an earlier send is reset.
            val quotaExhausted = source is MediaAttachment &&
                ConvexErrors.getErrorMessage(errorThrowable) == "QUOTA_EXHAUSTED"
            viewModel2.quotaExhaustedFlow.value = quotaExhausted
            viewModel2.uploadError.value = if (quotaExhausted) {
                // Credits per block become an int with a floor of 1. A value of 3 gives "3
                // tokens", while 0 or a missing status gives "1 token".
                val block = (viewModel2.mediaStatus.value as ThreadMediaStatus?)?.creditsPerBlock
                    ?.let { credits ->
                        maxOf(1, credits.toInt())
                    } ?: 1
                "Tokens épuisés — ce média nécessite un nouveau bloc (${
                    if (block > 1) "$block tokens" else "1 token"
                })."
            } else ConvexErrors.getErrorMessageOr("L'envoi du fichier a échoué. Réessayez.", errorThrowable)
        }
        viewModel2.isUploading.value = false
    }

    private suspend fun perform() {
        // A source that is neither type skips both branches, and run then counts it as a success.
        when (source) {
            is MediaAttachment -> {
                // The fetched value is passed as the upload url. A failed fetch throws before
                // anything is uploaded.
                val threadId = viewModel2.threadRepository.fetchThreadSummary(viewModel2.threadId).getOrThrow()
                // In-memory bytes win over a file when both are set. A draft with neither throws,
                // and run reports that as an upload error.
                val storageId =
                    (
                        if (source.bytes != null) {
                            viewModel2.uploadClient.uploadBytes(
                                url = threadId,
                                contentType = source.mime,
                                bytes = source.bytes,
                            )
                        } else {
                            val file = source.file ?: error("brouillon sans contenu")
                            viewModel2.uploadClient.uploadFile(
                                url = threadId,
                                file = file,
                                contentType = source.mime,
                            )
                        }
                        ).await(
                        ChatActionHandler(
                            owner = viewModel2,
                            arity = 6,
                        ),
                    )
                // fileId travels as the message body and mimeType as its visibility. getOrThrow
                // turns a failed send into a throw for run.
                viewModel2.messageRepository.sendAttachmentMessage(
                    threadId = viewModel2.threadId,
                    kind = source.kind,
                    storageId = storageId,
                    body = fileId,
                    fileName = source.fileName,
                    durationSec = source.durationSec,
                    width = source.width,
                    height = source.height,
                    visibility = mimeType,
                ).getOrThrow()
                // The local file is removed only after the message is sent, so any earlier failure
                // leaves it in place. Byte drafts have no file to delete.
                source.file?.delete()
            }

            is Coordinates -> {
                viewModel2.messageRepository.sendLocationMessage(
                    threadId = viewModel2.threadId,
                    lat = source.latitude,
                    lng = source.longitude,
                    body = fileId,
                    visibility = mimeType,
                ).getOrThrow()
            }
        }
    }
}

/** The draft send under the name the composer's send action launches it by. */
typealias SendDraftLambda = SendFileCoroutine

/** The media import under the name the composer's import action launches it by. */
typealias ImportMediaLambda = ReadFileLambda
