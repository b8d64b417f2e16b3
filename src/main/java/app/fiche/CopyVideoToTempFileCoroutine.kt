package app.fiche

import android.net.Uri
import java.io.File
import java.io.FileOutputStream

internal class CopyVideoToTempFileCoroutine(private val viewModel: FicheViewModel, private val uri: Uri) {
    suspend operator fun invoke(): File {
        val tmp = File.createTempFile("gallery-video-", ".bin", viewModel.appContext.cacheDir)
        // openInputStream may return null. That case gives false, so the temp file is deleted and
        // an exception is raised; a failed copy deletes it too.
        val copied = try {
            viewModel.appContext.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(tmp).use { output -> input.copyTo(output) }
                true
            } ?: false
        } catch (e: Throwable) {
            tmp.delete()
            throw e
        }
        if (!copied) {
            tmp.delete()
            throw IllegalStateException("vidéo illisible")
        }
        return tmp
    }
}
