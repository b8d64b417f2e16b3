/*
 * Turns a content Uri into an attachment result, doing all its work on the IO dispatcher. Images
 * are read fully into memory and measured with a bounds-only decode. Other kinds are checked by
 * MIME, copied into a temp file in the cache directory, then checked again by their real size.
 * Expected failures come back as Invalid with a user-facing message. Exceptions thrown during
 * copying delete the temp file and propagate.
 */
package app.chat

import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import app.data.model.MediaKind
import app.network.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun ThreadViewModel.attachmentFromUri(kind: MediaKind, uri: Uri): AttachmentResult = withContext(Dispatchers.IO) {
    val resolver = appContext.contentResolver
    val mime = resolver.getType(uri).orEmpty()

    // Any failure of the name query gives null, so a missing display name never aborts the
    // attachment.
    val displayName = runCatching {
        appContext.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }.getOrNull()

    if (kind == MediaKind.IMAGE) {
        val rawBytes = NetworkUtils.readImageBytes(appContext, uri) ?: return@withContext Invalid("Format de fichier non autorisé pour une image.")
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight; when the
        // bytes cannot be decoded these stay non-positive, and takeIf turns them into null.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size, opts)

        // The MIME is reported as image/jpeg whatever the resolver returned.
        Ok(
            MediaAttachment(
                kind = kind,
                bytes = rawBytes,
                mime = "image/jpeg",
                sizeBytes = rawBytes.size.toLong(),
                fileName = displayName,
                width = opts.outWidth.takeIf { w -> w > 0 }?.toDouble(),
                height = opts.outHeight.takeIf { h -> h > 0 }?.toDouble(),
                previewUri = uri,
            ),
        )
    } else {
        // Passing size 0 rejects a disallowed MIME before any bytes are copied.
        var err = MediaLimits.validateAttachment(kind, mime, 0)
        if (err != null) {
            return@withContext Invalid(err)
        }

        // For example, "scan.pdf" gives "pdf", while "notes" (empty suffix) and a null name both
        // give "bin".
        val ext = displayName?.substringAfterLast('.', "")?.ifEmpty { "bin" } ?: "bin"
        val tempFile = File.createTempFile("chat-", ".$ext", appContext.cacheDir)

        try {
            resolver.openInputStream(uri)?.use { input ->
                tempFile.outputStream().use { output -> input.copyTo(output) }
            } ?: run {
                tempFile.delete()
                return@withContext Invalid("Ce fichier n'a pas pu être lu. Réessayez.")
            }

            // This second check uses the copied length, so size limits apply to the real content.
            err = MediaLimits.validateAttachment(kind, mime, tempFile.length())
            if (err != null) {
                tempFile.delete()
                return@withContext Invalid(err)
            }

            Ok(
                MediaAttachment(
                    kind = kind,
                    file = tempFile,
                    mime = MediaLimits.normalizeMimeType(mime),
                    sizeBytes = tempFile.length(),
                    fileName = displayName,
                    previewUri = uri,
                ),
            )
        } catch (e: Exception) {
            // Only failure paths delete the file; on success the temp file belongs to the returned
            // MediaAttachment.
            tempFile.delete()
            throw e
        }
    }
}
