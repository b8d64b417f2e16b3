/*
 * Downloads an update APK into the app cache over OkHttp, resuming a partial file with an HTTP
 * Range request. fetchUpdate returns an existing finished APK at once. Otherwise it runs
 * download() into a ".part" file, retries on IOException with growing delays, and then moves the
 * part file onto the final name. The companion hands the same job to WorkManager with a network
 * constraint.
 */
package app.network

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.ixnoro.app.features.update.UpdateDownloadWorker

class UpdateDownloader(private val client: OkHttpClient, private val app: Context) {

    /**
     * Writes the body at url into dest, continuing from dest's current length when it already
     * holds bytes. Progress is reported as a 0..1 fraction only when the total size is known.
     */
    private fun download(url: String, dest: File, onProgress: (Float) -> Unit) {
        dest.parentFile?.mkdirs()
        val offset = if (dest.exists()) dest.length() else 0L
        val req = Request.Builder().url(url).get().apply {
            if (offset > 0) header("Range", "bytes=$offset-")
        }.build()
        client.newCall(req).execute().use { resp ->
            if (resp.code == 416) {
                // Deleting the part file makes the next attempt send no Range header and fetch the
                // whole file.
                dest.delete()
                throw IOException("Range rejeté (416).")
            }
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
            val body = resp.body ?: throw IOException("Réponse vide.")
            // Any other success code means the server ignored the range, so the file is truncated
            // and rewritten from byte 0.
            val resume = resp.code == 206
            val startedAt = if (resume) offset else 0L
            val total = if (resume) {
                // Takes the total from the part after '/' in Content-Range, so "bytes
                // 1000-4999/5000" gives 5000. Failing that, it uses the remaining length plus
                // offset. Otherwise it is -1, which turns off both progress and the completeness
                // check.
                resp.header("Content-Range")?.substringAfter('/')?.trim()?.toLongOrNull()
                    ?: body.contentLength().takeIf { it > 0 }?.let { it + offset } ?: -1L
            } else body.contentLength()
            RandomAccessFile(dest, "rw").use { raf ->
                if (resume) raf.seek(startedAt) else raf.setLength(0L)
                var written = startedAt
                body.source().inputStream().use { input ->
                    val buf = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(buf)
                        if (n == -1) break
                        raf.write(buf, 0, n)
                        written += n
                        if (total > 0) onProgress((written.toFloat() / total).coerceIn(0f, 1f))
                    }
                }
                // The bytes already written stay in the part file, so the next attempt resumes
                // from that length.
                if (total > 0 && written < total) throw IOException("Téléchargement incomplet ($written/$total).")
            }
        }
    }

    // Télécharge l'APK dans le cache, avec reprise via Range et jusqu'à 4 tentatives.
    suspend fun fetchUpdate(url: String, versionCode: Int, onProgress: (Float) -> Unit): Result<File> = withContext(Dispatchers.IO) {
        val dir = File(app.cacheDir, "updates").apply { mkdirs() }
        val apk = File(dir, "ixnoro-$versionCode.apk")
        // A non-empty file under the final name is taken as complete, since this code only puts it
        // there after download() returns.
        if (apk.exists() && apk.length() > 0) {
            onProgress(1f)
            return@withContext Result.success(apk)
        }
        val part = File(apk.parentFile, apk.name + ".part")
        var lastError: IOException? = null
        repeat(4) { attempt ->
            try {
                download(url, part, onProgress)
                if (apk.exists()) apk.delete()
                // If the rename fails, copying and then deleting leaves the same end state: a full
                // APK and no part file.
                if (!part.renameTo(apk)) {
                    part.copyTo(apk, overwrite = true)
                    part.delete()
                }
                onProgress(1f)
                return@withContext Result.success(apk)
            } catch (e: IOException) {
                lastError = e
                // Waits 1.5 s, 3 s and then 4.5 s after the first three failures; the fourth
                // failure returns immediately.
                if (attempt < 3) delay(1500L * (attempt + 1))
            }
        }
        // Reports the last IOException seen, so the caller gets the cause of the final attempt.
        Result.failure(lastError ?: IOException("Téléchargement impossible."))
    }

    companion object {
        /**
         * Hands the download of [versionCode] from [url] to WorkManager, as the unique work
         * "app-update-<versionCode>" the update screen observes; a download of that version still
         * queued or running is kept. It waits for a network.
         */
        fun enqueue(versionCode: Int, context: Context, url: String) {
            // The worker receives the URL and version code as input data under its own keys.
            val request = OneTimeWorkRequestBuilder<UpdateDownloadWorker>()
                .setInputData(workDataOf(UpdateDownloadWorker.KEY_URL to url, UpdateDownloadWorker.KEY_VERSION_CODE to versionCode))
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork("app-update-$versionCode", ExistingWorkPolicy.KEEP, request)
        }
    }
}
