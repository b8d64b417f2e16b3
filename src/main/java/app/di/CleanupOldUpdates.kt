/*
 * Deletes stale update downloads from the cache's "updates" folder, keeping only files whose
 * version code equals the highest code above 36. A complete APK gets its code from an
 * "ixnoro-N.apk" name or, failing that, from the package manager reading the archive. A ".part"
 * file gets one only from its name. Codes from both sets together choose the survivor, and every
 * other file with a code is deleted.
 */
package app.di

import android.os.Build
import java.io.File
import kotlinx.coroutines.CoroutineScope

class CleanupOldUpdates(
    private val component: AppContainer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val context = component.app
        // mkdirs creates the folder if it is missing; listFiles gives null on an I/O error, which
        // ends the cleanup without deleting anything.
        val updatesDir = File(context.cacheDir, "updates").apply { mkdirs() }
        val files = updatesDir.listFiles() ?: return

        val installedApk = files
            .filter { it.isFile && it.name.endsWith(".apk") && !it.name.endsWith(".part") }
            .mapNotNull { file ->
                val codeFromName = file.name
                    .takeIf { it.startsWith("ixnoro-") && it.endsWith(".apk") }
                    ?.removePrefix("ixnoro-")
                    ?.removeSuffix(".apk")
                    ?.toIntOrNull()

                // Any exception while reading the archive becomes a null code, and mapNotNull then
                // drops the file, so an APK with no readable code is never deleted.
                val code = codeFromName ?: runCatching {
                    val info = context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
                    info?.let {
                        if (Build.VERSION.SDK_INT >= 28) {
                            // The long code is narrowed to Int so it compares with codes parsed
                            // from names.
                            it.longVersionCode.toInt()
                        } else {
                            @Suppress("DEPRECATION")
                            it.versionCode
                        }
                    }
                }.getOrNull()

                code?.let { file to it }
            }

        // Expects names like ixnoro-41.apk.part; any other name gets a null code and is always
        // deleted.
        val partialFiles = files
            .filter { it.isFile && it.name.endsWith(".part") }
            .map { file ->
                val code = file.name
                    .removeSuffix(".part")
                    .takeIf { it.startsWith("ixnoro-") && it.endsWith(".apk") }
                    ?.removePrefix("ixnoro-")
                    ?.removeSuffix(".apk")
                    ?.toIntOrNull()
                file to code
            }

        // Highest code above 36 across complete and partial downloads; e.g. ixnoro-40.apk and
        // ixnoro-41.apk.part give 41, so only the part file survives.
        val highPriorityInstalled = installedApk
            .map { it.second }
            .let { installedCodes ->
                val partialCodes = partialFiles.mapNotNull { it.second }
                (installedCodes + partialCodes).filter { it > 36 }
            }
            .maxOrNull()

        // With no code above 36, highPriorityInstalled is null and every complete APK here is
        // deleted; codes of 36 or less are always deleted.
        installedApk.forEach { (file, code) ->
            if (code > 36 && highPriorityInstalled == code) {
                return@forEach
            }
            file.delete()
        }

        partialFiles.forEach { (file, code) ->
            if (code != null && highPriorityInstalled == code) {
                return@forEach
            }
            file.delete()
        }
    }
}
