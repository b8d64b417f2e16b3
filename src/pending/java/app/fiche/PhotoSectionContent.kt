package app.fiche

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.alert.ComposeDialog
import app.badge.ScoreBadge
import app.components.PhotoDialog
import app.components.SubmitButton
import app.components.rememberPhotoModel
import app.components.scoreBadgeValue
import app.ui.ButtonSize
import app.design.ButtonVariant
import app.design.ThemeColors
import app.image.CacheMode
import app.loading.LoadingIndicator
import app.data.model.DocumentType
import app.model.MyProfileDto
import app.data.model.VaultItemDto
import app.progress.ProgressIndicator
import app.shares.PrivateSharesSection
import app.theme.AppTheme
import coil.compose.SubcomposeAsyncImage

/**
 * Renders the private-information section. The header stays visible at all times, while everything
 * else waits until the state reports it has loaded.
 */
@Composable
internal fun ColumnScope.PhotoSectionContent(
    actions: FicheViewModel,
    editable: Boolean,
    layoutConfig: PhotoSectionConfig,
    uiState: State<PhotoUiState>,
    profile: MyProfileDto?,

    photoPicker: ActivityResultLauncher<String>,
    context: Context,
    cameraLauncher: ActivityResultLauncher<Uri>,
    cameraPermissionLauncher: ActivityResultLauncher<String>,
    documentPicker: ActivityResultLauncher<String>,
    permissionGranted: MutableState<Boolean>,
    pendingDelete: MutableState<VaultItemDto?>,
) {

    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                "\uD83D\uDD12 Vos informations privées",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                "Ces informations restent privées par défaut ; vous décidez de les partager, " +
                        "donnée par donnée, depuis une discussion — et vous pouvez révoquer un " +
                        "partage à tout moment. Certaines peuvent aussi être rendues publiques sur " +
                        "votre fiche (visibles par les membres connectés) une fois votre fiche " +
                        "publiée. Votre téléphone et votre pièce d'identité, jamais.",
                color = AppTheme.colors.textMuted,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Reads the state once so every branch below renders from the same snapshot during this
        // composition.
        val state = uiState.value

        // Until loading finishes, only the indicator shows. No error dialog, photo or document UI
        // appears before then.
        if (!state.loaded) {
            LoadingIndicator()
        } else {

            // General errors are cleared through actions.reset, separately from photo errors,
            // which have their own dismiss below.
            state.error?.let {
                ComposeDialog(
                    title = "Action impossible",
                    message = it,
                    tone = ThemeColors.ERROR,
                    action = { DismissErrorButton(onClick = actions::reset) },
                )
            }

            PrivateInfoFields(state, actions, editable, layoutConfig.drafts, layoutConfig.onDraftChange)

            HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.divider)

            val photoReturn = state.findItemByType(DocumentType.PHOTO)

            // Remembered inside the loaded branch, so an open photo dialog is forgotten if the
            // state returns to not-loaded.
            val isPhotoOpened = remember { mutableStateOf(false) }

            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    "Photo",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    "Partagez une photo uniquement avec les prétendants de votre choix. " +
                            "Chaque photo — la première comme un remplacement — passe d'abord par une " +
                            "validation de l'équipe. Vous pouvez la remplacer à tout moment ; elle ne " +
                            "peut pas être retirée.",
                    color = AppTheme.colors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )

                val rejection = photoReturn?.photoRejection

                if (rejection != null) {
                    // A note that is null, empty or only whitespace falls back to the generic
                    // rejection sentence.
                    val note = rejection.note?.trim()

                    ComposeDialog(
                        title = "Votre nouvelle photo n'a pas été validée",
                        message = if (note.isNullOrEmpty()) {
                            "L'équipe n'a pas retenu cette photo."
                        } else {
                            note
                        } + " L'ancienne photo reste affichée — proposez-en une autre.",
                        tone = ThemeColors.WARNING,
                    )
                }

                // Only an explicit true counts as pending. A missing item or a null flag means not
                // pending.
                val pendingPhoto = photoReturn?.photoPendingValidation == true

                val photoUrl = photoReturn?.fileUrl

                // The preview and the full-size dialog need a URL. Without fileUrl neither is
                // shown, even when a photo is pending.
                if (photoUrl != null) {
                    if (isPhotoOpened.value) {
                        // Uses the same NO_DISK cache mode as the thumbnail below, so both loads
                        // of this photo follow one cache policy.
                        PhotoDialog(
                            url = photoUrl,
                            contentDescription = "Votre photo",
                            onDismiss = { isPhotoOpened.value = false },
                            cacheMode = CacheMode.NO_DISK,
                        )
                    }

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // A null result means no score badge is drawn over the photo.
                            val badgeValue = scoreBadgeValue(profile?.score, pendingPhoto)

                            Box {
                                // Loading and failure both show the same placeholder, so a broken
                                // URL looks like an image still loading.
                                SubcomposeAsyncImage(
                                    model = rememberPhotoModel(photoUrl, CacheMode.NO_DISK),
                                    contentDescription = "Votre photo",
                                    modifier = Modifier
                                        .size(160.dp)
                                        .clip(MaterialTheme.shapes.large)
                                        .border(1.dp, AppTheme.colors.divider, MaterialTheme.shapes.large)
                                        .clickable { isPhotoOpened.value = true },
                                    loading = { PhotoPlaceholder() },
                                    error = { PhotoPlaceholder() },
                                    contentScale = ContentScale.Crop,
                                )

                                if (badgeValue != null) {
                                    PhotoScoreBadge(
                                        badgeValue,
                                        Modifier
                                            .align(Alignment.TopEnd)
                                            .padding(6.dp),
                                    )
                                }
                            }

                            if (pendingPhoto) {
                                ScoreBadge("En attente de validation", tone = ThemeColors.WARNING)
                            }
                        }

                        PhotoStatusDetails(
                            pendingPhoto,
                            profile?.score,
                            profile?.level,
                            Modifier.weight(1f),
                        )
                    }
                }

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val buttonLabel: String =
                        when {
                            // An existing file or a pending photo both give the replace label.
                            // "Choisir" appears only when neither holds.
                            photoReturn?.hasFile == true -> "Remplacer la photo"
                            pendingPhoto -> "Remplacer la photo"
                            else -> "Choisir une photo"
                        }

                    SubmitButton(
                        text = buttonLabel,
                        onClick = {
                            photoPicker.launch("image/*")
                        },
                        variant = ButtonVariant.OUTLINE,
                        size = ButtonSize.SM,
                        loading = state.uploadingPhoto,
                    )
                }

                if (state.uploadingPhoto) {
                    ProgressIndicator(
                        progress = state.photoUploadProgress,
                        label = "Envoi de la photo",
                    )
                }

                state.photoError?.let {
                    ComposeDialog(
                        title = "Photo non enregistrée",
                        message = it,
                        tone = ThemeColors.ERROR,
                        action = { DismissErrorButton(onClick = actions::resetPhotoError) },
                    )
                }

                // This error comes from the layout config rather than the UI state, and it is
                // shown inline instead of in a dialog.
                layoutConfig.errorMessage?.let {
                    Text(
                        it,
                        color = AppTheme.colors.danger,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // The visibility control needs an existing item that allows visibility and
                // actually has a file. The "PUBLIC" match is exact and case-sensitive.
                if (photoReturn != null && photoReturn.visibility && photoReturn.hasFile) {
                    val isPublic =
                        photoReturn.derived == "PUBLIC"

                    val isSelected = state.selectedOptions.contains(
                        photoReturn.id
                    )

                    ApprovalButton(
                        label = "Photo",
                        publicSelected = isPublic,
                        isSaving = editable,
                        isSelected = isSelected,
                        onDeleteClick = {
                            actions.toggleVisibility(photoReturn, it)
                        },
                    )
                }
            }

            HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.divider)

            PrivateSharesSection(actions)

            HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.divider)

            val idItem = state.findItemByType(DocumentType.ID_DOCUMENT)
            // False when there is no ID item or it has no id. True only while that id is in
            // deletingIds.
            val idDeleting = idItem?.id?.let { it in state.deletingIds } == true

            // Arguments are positional. The two launcher lambdas share a type, so reordering the
            // parameters would swap camera and gallery without a compile error.
            IdDocumentSection(
                state.idReview,
                idItem,
                state.uploadingDocument,
                state.documentUploadProgress,
                state.documentError,
                idDeleting,
                { openIdCamera(context, cameraPermissionLauncher, cameraLauncher, permissionGranted) },
                { documentPicker.launch("image/*") },
                { actions.updateIdDocument(it) },
                actions::refreshIdReview,
            )

            HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.divider)

            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = "Autres informations",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )

                // Dividers go only between rows (index > 0), so the first item has no rule above
                // it.
                state.items.forEachIndexed { index, option ->

                    if (index > 0) {
                        HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.divider)
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = option.label ?: "Information",
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                            )

                            Text(
                                text = option.valueText ?: "—",
                                color = AppTheme.colors.textMuted,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }

                        // Only stages the item in pendingDelete. Whoever holds that state decides
                        // whether and when it is actually removed. The spinner follows deletingIds
                        // for this id.
                        SubmitButton(
                            text = "Supprimer",
                            onClick = { pendingDelete.value = option },
                            variant = ButtonVariant.GHOST,
                            size = ButtonSize.SM,
                            loading = state.deletingIds.contains(option.id),
                        )
                    }

                    // The public/private control is offered only for items whose visibility flag
                    // is set. Publicity again requires derived to be exactly "PUBLIC".
                    if (option.visibility) {
                        ApprovalButton(
                            label = option.label ?: "Information",
                            publicSelected = option.derived == "PUBLIC",
                            isSaving = editable,
                            isSelected = state.selectedOptions.contains(option.id),
                            onDeleteClick = {
                                actions.toggleVisibility(option, it)
                            },
                        )
                    }
                }

                // Closes the list with a divider only when it has rows, which avoids a stray rule
                // above BooleanContent on an empty list.
                if (state.items.isNotEmpty()) {
                    HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.divider)
                }

                BooleanContent(
                    isDeleting = state.isDeleting,
                    actions::remove,
                )
            }
        }
    }
}
