package app.requirements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.compliance.UiState
import app.fiche.UploadProgress
import app.theme.LocalAppColors
import app.ui.Banner
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.StatusBadge
import app.util.AppButton
import app.navigation.PhotoSourceButtons

/**
 * The sections of the compliance hold sheet ([app.navigation.SheetContent2]), one per thing the
 * hold asks for, drawn from the compliance [UiState].
 */
object RequirementSections {
    /** The face photo: its review, one action to pick a new one, the upload's progress and error. */
    @Composable
    fun SimpleRequirement(state: UiState, onPick: () -> Unit, onDismissError: () -> Unit) {
        val colors = LocalAppColors.current
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Votre photo", color = colors.primaryText, style = MaterialTheme.typography.titleSmall)
            if (state.photoPending) StatusBadge("En cours de vérification", BannerStyle.WARNING)
            state.photoRejectionNote?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = colors.warning, style = MaterialTheme.typography.bodySmall)
            }
            if (state.photoDeposited) Text("Nouvelle photo reçue.", color = colors.textMuted, style = MaterialTheme.typography.bodySmall)
            AppButton(
                if (state.hasPhoto) "Envoyer une autre photo" else "Envoyer une photo",
                onPick,
                variant = ButtonVariant.OUTLINE,
                size = ButtonSize.SM,
                loading = state.uploadingPhoto,
            )
            if (state.uploadingPhoto) UploadProgress(state.photoProgress, "Envoi en cours")
            state.photoError?.let {
                Banner(title = null, message = it, style = BannerStyle.ERROR, action = {
                    AppButton("Fermer", onDismissError, variant = ButtonVariant.GHOST, size = ButtonSize.SM)
                })
            }
        }
    }

    /**
     * The ID document: its review, two ways to send it (a photo of the document, which is cropped
     * first, or a PDF), the upload's progress and error.
     */
    @Composable
    fun DetailedRequirement(state: UiState, onPickImage: () -> Unit, onPickPdf: () -> Unit, onDismissError: () -> Unit) {
        val colors = LocalAppColors.current
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Votre pièce d'identité", color = colors.primaryText, style = MaterialTheme.typography.titleSmall)
            state.idReviewNote?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = colors.warning, style = MaterialTheme.typography.bodySmall)
            }
            if (state.idDeposited) Text("Nouveau document reçu.", color = colors.textMuted, style = MaterialTheme.typography.bodySmall)
            // The first commit's two sources: a photo of the document, or a file (PDF).
            PhotoSourceButtons(hasPhoto = state.idDeposited, onTakePhoto = onPickImage, uploading = state.uploadingIdDocument, onPickFile = onPickPdf)
            if (state.uploadingIdDocument) UploadProgress(state.idProgress, "Envoi en cours")
            state.idError?.let {
                Banner(title = null, message = it, style = BannerStyle.ERROR, action = {
                    AppButton("Fermer", onDismissError, variant = ButtonVariant.GHOST, size = ButtonSize.SM)
                })
            }
        }
    }
}
