/*
 * Holds one attachment's kind, MIME type and size, its content as bytes or a file, and optional
 * display metadata such as duration and dimensions.
 */
package app.chat

import android.net.Uri
import app.data.model.MediaKind
import java.io.File

data class Media(
    val kind: MediaKind,
    val bytes: ByteArray? = null,
    val file: File? = null,
    val mime: String,
    val sizeBytes: Long,
    val fileName: String?,
    val durationSec: Double? = null,
    val width: Double? = null,
    val height: Double? = null,
    val previewUri: Uri? = null,
) : ChatEventMarker
