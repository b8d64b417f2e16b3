/*
 * Holds the UI state for uploading an identity document and starts two auth-state observers when
 * constructed. uploadIdDocument copies the picked content URI into a temporary PDF in the cache
 * directory, rejects it when too large, loads an upload token from the vault repository and
 * uploads the file, writing progress into uiState as it goes. The small helpers move uiState
 * between in-progress, failed and deposited: resetProgress sets the starting values, and
 * markCompleted or setErrorMessage ends a run.
 */
package app.compliance

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convex.AuthenticatedConvex
import app.convex.ConvexDataSource
import app.convex.VaultRepository
import app.network.UploadRequestFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dev.convex.android.AuthState
import kotlinx.coroutines.flow.StateFlow
import java.io.File

class ComplianceViewModel(
    internal val appContext: Context,
    internal val complianceRepository: AuthenticatedConvex,
    internal val vaultRepository: VaultRepository,
    internal val verificationRepository: ConvexDataSource,
    internal val uploadClient: UploadRequestFactory,
    authState: StateFlow<AuthState<*>>,
) : ViewModel() {
    /**
     * The mutable flow is internal so that writes stay inside the module, while the UI reads the
     * read-only uiStateHolder.
     */
    internal val uiState = MutableStateFlow(UiState())
    val uiStateHolder = uiState.asStateFlow()
    internal var isProcessing = false

    init {
        // Both observers run in viewModelScope, so they stop when the view model is cleared.
        viewModelScope.launch { AuthStateObserver(authState, this@ComplianceViewModel).run() }
        viewModelScope.launch { HoldStatusObserver(authState, this@ComplianceViewModel).run() }
    }

    internal fun setErrorMessage(message: String) { uiState.update { it.copy(uploadingIdDocument = false, idProgress = null, idError = message) } }
    internal fun markCompleted() { uiState.update { it.copy(uploadingIdDocument = false, idProgress = null, idDeposited = true) } }
    @Throws(FileTooLargeException::class)
    internal suspend fun uploadIdDocument(uri: Uri): String {
        val tempFile = withContext(Dispatchers.IO) {
            val target =
                File.createTempFile("compliance-id-", ".pdf", appContext.cacheDir)
            try {
                appContext.contentResolver.openInputStream(uri)?.use { input ->
                    target.outputStream().use { output ->
                        input.copyTo(output)
                    }
                } ?: throw IllegalStateException("document illisible")
            } catch (e: Throwable) {
                // Removes the partly written file on any copy failure, because the later finally
                // only covers the file once it has been returned.
                target.delete()
                throw e
            }
            target
        }
        // The finally deletes the temp file whether the size check, the token load or the upload
        // fails. The check is strict, so a file of exactly 10485760 bytes (10 × 1024 × 1024) still
        // passes.
        return try {
            // 10 MB upload limit
            if (tempFile.length() > 10485760L) {
                throw FileTooLargeException()
            }
            val uploadToken = vaultRepository.loadFieldValue().getOrThrow()
            uploadClient.uploadFile(uploadToken, tempFile, "application/pdf")
                .await { progress -> uiState.update { it.copy(idProgress = progress) } }
        } finally {
            tempFile.delete()
        }
    }
    internal fun resetProgress() { uiState.update { it.copy(uploadingIdDocument = true, idProgress = 0f, idError = null, idDeposited = false) } }
}
