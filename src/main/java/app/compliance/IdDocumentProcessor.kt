/*
 * Uploads an identity document chosen by URI and records it in the vault. PDFs go through
 * uploadIdDocument, while any other type is decoded as a bitmap, re-encoded to JPEG in memory and
 * uploaded as bytes with the same progress updates. The storage token from either path is saved as
 * the ID_DOCUMENT vault field, and the outcome ends in markCompleted or setErrorMessage.
 */
package app.compliance

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.auth.ConvexErrors
import app.data.model.DocumentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

internal suspend fun ComplianceViewModel.processIdDocument(uri: Uri) {
    val failure =
        runCatching {
            // A missing type becomes an empty string, so it takes the image path.
            val mimeType = appContext.contentResolver.getType(uri).orEmpty()
            val token =
                if (mimeType == "application/pdf") {
                    uploadIdDocument(uri)
                } else {
                    val jpegBytes =
                        withContext(Dispatchers.IO) {
                            // A null stream, or a stream BitmapFactory cannot decode, leaves null
                            // here, which the elvis below turns into an error.
                            appContext.contentResolver.openInputStream(uri)?.use { input ->
                                BitmapFactory.decodeStream(input)
                            }?.let { bitmap ->
                                val output = ByteArrayOutputStream()
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 92, output)
                                output.toByteArray()
                            }
                        } ?: throw IllegalStateException("document illisible")
                    val uploadToken = vaultRepository.loadFieldValue().getOrThrow()
                    uploadClient.uploadBytes(uploadToken, "image/jpeg", jpegBytes)
                        .await { progress -> uiState.update { it.copy(idProgress = progress) } }
                }
            vaultRepository.addVaultField(
                fieldKey = DocumentType.ID_DOCUMENT,
                storageId = token,
            ).getOrThrow()
        }.exceptionOrNull()
    // runCatching also catches cancellation, and rethrowing it keeps a cancelled coroutine from
    // showing an upload error.
    if (failure is CancellationException) throw failure
    if (failure == null) {
        markCompleted()
    } else {
        setErrorMessage(
            if (failure is FileTooLargeException) {
                "Le fichier dépasse la taille maximale autorisée (10 Mo)."
            } else {
                ConvexErrors.getErrorMessageOr("Le téléversement de la pièce d'identité a échoué. Réessayez.", failure)
            },
        )
    }
}
