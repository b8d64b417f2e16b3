/*
 * Drives an in-app update: it mirrors a remote version gate into UI state, downloads a newer APK
 * through background work, checks that the APK's package name and signing certificates match the
 * installed app, and hands the file to the system installer. Four mutable flows (gate, status,
 * progress, message) are combined into one UiState for the UI. startUpdate either installs an APK
 * already on disk or enqueues a download and starts scheduleDownload, whose work observer calls
 * verifyAndInstall once the work succeeds. Status moves through IDLE, DOWNLOADING, READY,
 * INSTALLING and ERROR, and INSTALLING blocks further starts and work-state updates.
 */
package app.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.convex.ConvexFlows
import app.data.model.AndroidVersionGateDto
import app.network.NetworkUtils
import app.network.UpdateDownloader
import app.support.UpdatePolicy
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Needs an application-capable context, because the installer is started from it with
 * FLAG_ACTIVITY_NEW_TASK, and a ConvexFlows source whose androidVersionGate flow feeds the gate.
 */
class UpdateViewModel(
    appContext: Context,
    private val configRepository: ConvexFlows,
) : ViewModel() {
    /**
     * Built-in version of this build, compared against the gate's latestVersionCode; for example,
     * a gate value of 37 counts as newer and 36 does not.
     */
    private val currentVersionCode = 36
    private val currentVersionName = "0.14.3"
    /**
     * Keeps the application context rather than the one passed in, so the ViewModel does not hold
     * on to an Activity that outlives its lifetime.
     */
    private val appContext = appContext.applicationContext
    // Taken when a download is first watched: the prompt is built at every start, before any work.
    private val workManager by lazy { WorkManager.getInstance(this.appContext) }

    /**
     * Starts from a default gate until the repository emits, so uiState has a value before any
     * remote data arrives.
     */
    private val gateState = MutableStateFlow(AndroidVersionGateDto())
    private val statusFlow = MutableStateFlow(UpdateStatus.IDLE)
    private val progressFlow = MutableStateFlow(0f)
    private val messageFlow = MutableStateFlow<String?>(null)
    /**
     * Collector of the current work's state; it is replaced when a different version is scheduled.
     */
    private var downloadJob: Job? = null
    /**
     * Version the active collector watches; used with downloadJob to avoid restarting the same
     * watch.
     */
    private var queuedVersionCode: Int? = null
    /**
     * Set only by startUpdate, so a successful download installs automatically only when the user
     * asked for it in this ViewModel; otherwise the work result just marks READY.
     */
    private var downloadRequested = false

    /**
     * Any change in the four sources rebuilds the state; the upgrade level falls back to NONE when
     * the policy says NONE or the APK link fails isTrustedApkUrl, so the UI never offers an update
     * it would refuse to download.
     */
    val uiState: StateFlow<UiState> = combine(
        gateState,
        statusFlow,
        progressFlow,
        messageFlow,
    ) { gate, status, progress, message ->
        UiState(
            config = gate,
            upgradeLevel = (
                UpdatePolicy.upgradeLevel(
                    currentVersionCode = currentVersionCode,
                    currentVersionName = currentVersionName,
                    config = gate,
                ).takeIf { it != UpgradeLevel.NONE && isTrustedApkUrl(gate.apkUrl) }
                    ?: UpgradeLevel.NONE
            ),
            status = status,
            progress = progress,
            message = message,
        )
    }.stateIn(
        scope = viewModelScope,
        started = kotlinx.coroutines.flow.SharingStarted.Eagerly,
        initialValue = UiState(
            config = AndroidVersionGateDto(),
            upgradeLevel = UpgradeLevel.NONE,
            status = UpdateStatus.IDLE,
            progress = 0f,
            message = null,
        ),
    )

    /**
     * Copies every gate emission into gateState for as long as viewModelScope lives; the
     * collection ends when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            configRepository.androidVersionGate.collect { gateState.value = it }
        }
    }

    /**
     * Entry point for the update button: the checks run from cheapest to network-bound, and a file
     * already on disk is verified and installed without downloading again.
     */
    fun startUpdate() {
        // Ignores repeat taps while the installer is launching, so the same file is not verified
        // and started twice.
        if (statusFlow.value == UpdateStatus.INSTALLING) {
            return
        }

        val gate = gateState.value
        val latestVersionCode = gate.latestVersionCode.toInt()
        // A gate that is not newer (36 or lower against the built-in 36) resets to IDLE instead of
        // downloading.
        if (latestVersionCode <= currentVersionCode) {
            statusFlow.value = UpdateStatus.IDLE
            return
        }

        if (NetworkUtils.isUpdateDownloaded(appContext, latestVersionCode)) {
            verifyAndInstall(latestVersionCode)
            return
        }

        val apkUrl = gate.apkUrl
        if (apkUrl.isBlank()) {
            messageFlow.value = "Lien de mise à jour indisponible pour le moment."
            statusFlow.value = UpdateStatus.ERROR
            return
        }

        // A rejected host is only logged and leaves the status IDLE with no message, unlike a
        // blank link, which shows an error.
        if (!isTrustedApkUrl(apkUrl)) {
            Log.w("UpdateGate", "Mise à jour refusée : URL d'APK non fiable.")
            statusFlow.value = UpdateStatus.IDLE
            return
        }

        // Order matters: the flag and DOWNLOADING status are set before enqueueing, so the first
        // SUCCEEDED event seen by scheduleDownload leads to installation.
        downloadRequested = true
        messageFlow.value = null
        statusFlow.value = UpdateStatus.DOWNLOADING
        UpdateDownloader.enqueue(latestVersionCode, appContext, apkUrl)
        scheduleDownload(latestVersionCode)
    }

    // Only HTTPS links on the official update host are accepted.
    private fun isTrustedApkUrl(url: String): Boolean {
        val httpUrl = url.trim().toHttpUrlOrNull()
        return httpUrl != null && httpUrl.scheme == "https" && httpUrl.host == "app.example"
    }

    /**
     * Rejects the downloaded file unless it carries this app's package name and only
     * signing-certificate digests that the installed app also has; on success it launches the
     * installer, and on any rejection it deletes the file and reports ERROR.
     */
    private fun verifyAndInstall(latestVersionCode: Int) {
        if (latestVersionCode <= currentVersionCode) {
            statusFlow.value = UpdateStatus.IDLE
            return
        }

        val context = appContext
        val dir = java.io.File(context.cacheDir, "updates").apply { mkdirs() }
        // For version 37 the file is cacheDir/updates/ixnoro-37.apk. A zero-length file counts as not
        // ready.
        val targetFile = java.io.File(dir, "ixnoro-$latestVersionCode.apk")
        if (!targetFile.exists() || targetFile.length() == 0L) {
            messageFlow.value = "La mise à jour n'est pas encore prête. Réessayez dans un instant."
            statusFlow.value = UpdateStatus.IDLE
            return
        }

        val packageManager = context.packageManager
        val packageName = context.packageName
        // Reads the archive's package name and signer digests; any exception, missing package info
        // or missing signers yields null, which becomes an unreadable-archive rejection below.
        val archiveInfo: ApkSignatureInfo? = try {
            // From API 28, SigningInfo is used: with several signers the APK content signers are
            // taken, otherwise the full certificate history, which also holds rotated past
            // certificates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageArchiveInfo = packageManager.getPackageArchiveInfo(
                    targetFile.path,
                    PackageManager.GET_SIGNING_CERTIFICATES,
                )
                val signers: Array<Signature>? = packageArchiveInfo?.signingInfo?.let { signingInfo ->
                    if (signingInfo.hasMultipleSigners()) {
                        signingInfo.apkContentsSigners
                    } else {
                        signingInfo.signingCertificateHistory
                    }
                }
                if (packageArchiveInfo != null && signers != null) {
                    ApkSignatureInfo(packageArchiveInfo.packageName, ApkSignatures.digests(signers))
                } else {
                    null
                }
            } else {
                // Before API 28 only the deprecated GET_SIGNATURES flag is available.
                @Suppress("DEPRECATION")
                val packageArchiveInfo = packageManager.getPackageArchiveInfo(
                    targetFile.path,
                    PackageManager.GET_SIGNATURES,
                )
                @Suppress("DEPRECATION")
                val signatures: Array<Signature>? = packageArchiveInfo?.signatures
                if (packageArchiveInfo != null && signatures != null) {
                    ApkSignatureInfo(packageArchiveInfo.packageName, ApkSignatures.digests(signatures))
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            Log.w("OtaApkVerifier", "Lecture de l'archive APK impossible.", e)
            null
        }

        // Checks run in order: unreadable archive, wrong package, no signatures, then the
        // certificate comparison, and the first that fails supplies the reason.
        val report = when {
            archiveInfo == null -> Invalid("Archive APK illisible ou non signée.")
            archiveInfo.packageName != packageName ->
                Invalid("Paquet inattendu (${archiveInfo.packageName} != $packageName).")
            archiveInfo.signatures.isEmpty() -> Invalid("Archive APK non signée.")
            else -> {
                // Stays empty if reading the installed app's signatures fails or returns nothing,
                // which then rejects the APK instead of passing it.
                var installedSignatures: Set<String> = emptySet()
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val signingInfo = packageManager
                            .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                            .signingInfo
                        val signatureSet = if (signingInfo != null) {
                            ApkSignatures.digests(
                                if (signingInfo.hasMultipleSigners()) {
                                    signingInfo.apkContentsSigners
                                } else {
                                    signingInfo.signingCertificateHistory
                                },
                            )
                        } else {
                            null
                        }
                        if (signatureSet != null) {
                            installedSignatures = signatureSet
                        }
                    } else {
                        @Suppress("DEPRECATION")
                        val signatures: Array<Signature>? = packageManager
                            .getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                            .signatures
                        val signatureSet = signatures?.let { ApkSignatures.digests(it) }
                        if (signatureSet != null) {
                            installedSignatures = signatureSet
                        }
                    }
                } catch (e: Exception) {
                    Log.w("OtaApkVerifier", "Lecture de la signature installée impossible.", e)
                }
                if (installedSignatures.isEmpty()) {
                    Invalid("Signature de l'app installée introuvable.")
                } else if (installedSignatures.containsAll(archiveInfo.signatures)) {
                    VerificationSuccess
                } else {
                    Invalid("Certificat de signature non concordant.")
                }
            }
        }

        when (report) {
            VerificationSuccess -> {
                statusFlow.value = UpdateStatus.INSTALLING
                // INSTALLING is set before launching, which also stops the work observer from
                // overwriting the status; a launch failure turns it into ERROR.
                runCatching { launchInstaller(targetFile) }
                    .onFailure {
                        messageFlow.value = "Impossible de lancer l'installation de la mise à jour."
                        statusFlow.value = UpdateStatus.ERROR
                    }
            }
            is Invalid -> {
                Log.w("UpdateGate", "APK OTA rejeté : ${report.reason}")
                // Removes both the finished file and any leftover ".part" file of the same name,
                // so the next attempt cannot reuse a rejected download.
                val partialFile = java.io.File(
                    targetFile.parentFile,
                    targetFile.name + ".part",
                )
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                if (partialFile.exists()) {
                    partialFile.delete()
                }
                messageFlow.value = "Mise à jour invalide. Réinstallez l'application depuis app.example."
                statusFlow.value = UpdateStatus.ERROR
            }
        }
    }

    /**
     * Shares the APK through a content URI with authority "<packageName>.fileprovider";
     * FileProvider throws if no provider with that authority covers the file, and that exception
     * reaches the runCatching in verifyAndInstall.
     */
    private fun launchInstaller(file: java.io.File) {
        val context = appContext
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file,
        )
        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI; NEW_TASK is required because
            // the activity is started from the application context, not from an Activity.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    /**
     * Watches the unique work for one version, for example "app-update-37", and turns its states
     * into status, progress and, when the download was requested, installation.
     */
    private fun scheduleDownload(latestVersionCode: Int) {
        // Repeated taps for the same version keep the running collector instead of restarting it.
        if (queuedVersionCode == latestVersionCode && downloadJob?.isActive == true) {
            return
        }

        queuedVersionCode = latestVersionCode
        // A watcher for an older version is cancelled so that only one collector writes to the
        // shared flows.
        downloadJob?.cancel()
        downloadJob = viewModelScope.launch {
            val workName = "app-update-$latestVersionCode"

            workManager.getWorkInfosForUniqueWorkFlow(workName)
                .collect { workInfos ->
                    val info = workInfos.firstOrNull()
                        ?: return@collect
                    // Once installing, later work events must not change the status.
                    if (statusFlow.value == UpdateStatus.INSTALLING) {
                        return@collect
                    }

                    when (info.state) {
                        WorkInfo.State.ENQUEUED,
                        WorkInfo.State.RUNNING,
                        WorkInfo.State.BLOCKED -> {
                            statusFlow.value = UpdateStatus.DOWNLOADING
                            val current = progressFlow.value
                            // Reads the "progress" value from the work's progress data and keeps
                            // the previous value when that key is absent.
                            progressFlow.value = info.progress.getFloat("progress", current)
                        }
                        WorkInfo.State.SUCCEEDED -> {
                            progressFlow.value = 1f
                            // Success alone is not enough: the file must be found on disk;
                            // otherwise the status falls back to IDLE.
                            if (NetworkUtils.isUpdateDownloaded(appContext, latestVersionCode)) {
                                if (downloadRequested) {
                                    // Cleared before installing, so a repeated SUCCEEDED emission
                                    // does not start verification twice.
                                    downloadRequested = false
                                    verifyAndInstall(latestVersionCode)
                                } else {
                                    statusFlow.value = UpdateStatus.READY
                                }
                            } else {
                                statusFlow.value = UpdateStatus.IDLE
                            }
                        }
                        WorkInfo.State.FAILED,
                        WorkInfo.State.CANCELLED -> {
                            // A failure after a user request shows an error; a failure seen
                            // otherwise reports READY when an earlier download is already on disk,
                            // or IDLE.
                            if (downloadRequested) {
                                downloadRequested = false
                                messageFlow.value =
                                    "Le téléchargement a échoué. Vérifiez votre connexion, puis réessayez."
                                statusFlow.value = UpdateStatus.ERROR
                            } else {
                                statusFlow.value =
                                    if (NetworkUtils.isUpdateDownloaded(appContext, latestVersionCode)) {
                                        UpdateStatus.READY
                                    } else {
                                        UpdateStatus.IDLE
                                    }
                            }
                        }
                    }
                }
        }
    }

}
