/*
 * Runs three composer actions on a ThreadViewModel, chosen by tag, with two untyped arguments that
 * each branch casts. Tag 0 sends the current draft with a caption and visibility, tag 1 starts
 * importing picked media, and any other tag makes a recorded voice file the draft. Sending and
 * importing each check a busy flag, set it, and launch the work in viewModelScope, so a call made
 * while busy does nothing.
 */
package app.chat

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.data.model.MediaKind
import app.data.model.MessageVisibility
import app.phone.PhoneDetector
import java.io.File
import kotlinx.coroutines.launch

class ShareActions(val viewModel: ThreadViewModel, val tag: Int) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (tag) {
            0 -> {
                val caption = p1 as String
                val visibility = p2 as MessageVisibility
                // With no draft there is nothing to send, and the call returns without touching
                // any state.
                val draft = viewModel.draftAttachment.value ?: return Unit
                if (viewModel.isSending.value as Boolean) return Unit
                val trimmed = caption.trim()
                // The phone check runs only on a non-empty trimmed caption; a blocked result shows
                // the error and leaves isSending false.
                if (trimmed.isNotEmpty() && PhoneDetector.detect(trimmed).blocked) {
                    viewModel.composerError.value =
                        "Le partage de numéro de téléphone n'est pas autorisé — échangez vos coordonnées via le coffre privé, après acceptation mutuelle."
                } else {
                    viewModel.composerError.value = null
                    viewModel.sendDone.value = false
                    viewModel.isSending.value = true
                    viewModel.uploadProgress.value = 0.0f
                    // SendDraftLambda gets the trimmed caption, not the raw one.
                    viewModel.viewModelScope.launch(block = SendDraftLambda(viewModel, draft, trimmed, visibility, null))
                }
                return Unit
            }
            1 -> {
                val kind = p1 as MediaKind
                val mediaUri = p2 as Uri
                if (viewModel.isImportingMedia.value as Boolean) return Unit
                viewModel.isImportingMedia.value = true
                viewModel.mediaImportError.value = null
                viewModel.viewModelScope.launch(block = ImportMediaLambda(viewModel, kind, mediaUri, null))
                return Unit
            }
            else -> {
                val file = p1 as File
                val duration = p2 as Double
                viewModel.composerError.value = null
                // A recording replaces any existing draft, and its size is read from the file now,
                // so the file must already be complete.
                viewModel.draftAttachment.value = MediaAttachment(
                    kind = MediaKind.VOICE,
                    file = file,
                    mime = "audio/mp4",
                    sizeBytes = file.length(),
                    fileName = file.name,
                    durationSec = duration
                )
                return Unit
            }
        }
    }
}
