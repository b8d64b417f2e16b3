package org.ixnoro.app.features.update

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker.Result
import androidx.work.workDataOf
import org.ixnoro.app.IxnoroApp

/**
 * Télécharge l'APK de mise à jour en tâche de fond (WorkManager).
 *
 * Utilise le conteneur de [IxnoroApp] pour accéder au téléchargeur de mise à jour.
 *
 * Sur succès : renvoie le versionCode téléchargé.
 * Sur échec : demande une nouvelle tentative.
 */
class UpdateDownloadWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val url = inputData.getString(KEY_URL).orEmpty()
        val versionCode = inputData.getInt(KEY_VERSION_CODE, -1)
        // Bad input fails permanently instead of retrying, since a retry would see the same data;
        // a missing version code reads as -1.
        if (url.isBlank() || versionCode <= 0) return Result.failure()

        val container = (applicationContext as IxnoroApp).container
        val downloader = container.updateDownloader

        // Any download error asks WorkManager to retry with its backoff; progress is reported as
        // "progress", which the update screen reads.
        return downloader.fetchUpdate(
            url = url,
            versionCode = versionCode,
            onProgress = { setProgressAsync(workDataOf("progress" to it)) },
        ).fold(
            onSuccess = { file -> Result.success(workDataOf(KEY_VERSION_CODE to versionCode)) },
            onFailure = { Result.retry() },
        )
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_VERSION_CODE = "versionCode"
    }
}
