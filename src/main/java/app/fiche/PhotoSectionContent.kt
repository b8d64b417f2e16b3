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
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewModelScope
import app.data.model.DocumentType
import app.data.model.IdReviewMineDto
import app.data.model.VaultItemDto
import app.theme.LocalAppColors
import app.ui.Banner
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.CachePolicy
import app.ui.LoadingIndicator
import app.util.rememberImageModel
import coil3.compose.SubcomposeAsyncImage
import app.ui.StatusBadge
import app.util.AppButton
import app.util.ImageViewerDialog
import app.util3.AppUtils
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Lays out the section from the current vault state. editable decides whether any public/private
 * switch can be used, and pendingDelete receives the item the user asked to delete rather than
 * deleting it here.
 */
@Composable
internal fun ColumnScope.PhotoSectionContent(
    actions: FicheViewModel,
    editable: Boolean,
    uiState: State<VaultState>,
    photoPicker: ActivityResultLauncher<String>,
    documentPicker: ActivityResultLauncher<String>,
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
                color = LocalAppColors.current.textMuted,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Reading uiState.value during composition subscribes this composable to VaultState
        // changes, and taking it once means every branch below works on the same snapshot.
        val state = uiState.value

        // Until the state is loaded, only the indicator is shown: no error banner, photo, ID
        // document or other items.
        if (!state.loaded) {
            LoadingIndicator()
        } else {

            // Closing this banner writes null to actions.selectionError; it does not change the
            // state snapshot directly.
            state.error?.let {
                Banner(
                    title = "Action impossible",
                    message = it,
                    style = BannerStyle.ERROR,
                    action = { DismissErrorButton(onClick = { actions.selectionError.value = null }) },
                )
            }

            // The photo item can be null when none exists, so every read of it below goes through
            // a safe call or a null check.
            val photoReturn = state.item(DocumentType.PHOTO)

            // The viewer's open flag is remembered inside the loaded branch, so it is discarded
            // and starts false again if the state goes back to not loaded.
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
                    color = LocalAppColors.current.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )

                // The rejection banner depends only on photoRejection and not on fileUrl, so it
                // can appear above the photo that is still on file.
                val rejection = photoReturn?.photoRejection

                if (rejection != null) {
                    // The note is trimmed before the check, so a null note or one made only of
                    // spaces, such as "   ", falls back to the default sentence instead of leaving
                    // the message empty.
                    val note = rejection.note?.trim()

                    Banner(
                        title = "Votre nouvelle photo n'a pas été validée",
                        message = if (note.isNullOrEmpty()) {
                            "L'équipe n'a pas retenu cette photo."
                        } else {
                            note
                        } + " L'ancienne photo reste affichée — proposez-en une autre.",
                        style = BannerStyle.WARNING,
                    )
                }

                // Comparing with true turns a missing item or a null flag into false.
                val pendingPhoto = photoReturn?.photoPendingValidation == true

                val photoUrl = photoReturn?.fileUrl

                // The thumbnail and viewer need a URL, so an item without fileUrl shows neither,
                // though the button below may still read "Remplacer la photo".
                if (photoUrl != null) {
                    // The viewer is composed only while the flag is true, and its onDismiss clears
                    // that flag again.
                    if (isPhotoOpened.value) {
                        ImageViewerDialog(
                            url = photoUrl,
                            title = "Votre photo",
                            onDismiss = { isPhotoOpened.value = false },
                            cacheMode = CachePolicy.NO_DISK,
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
                            Box {
                                // Uses the same NO_DISK policy as the viewer, and a tap on the
                                // thumbnail opens that viewer.
                                SubcomposeAsyncImage(
                                    model = rememberImageModel(photoUrl, CachePolicy.NO_DISK),
                                    contentDescription = "Votre photo",
                                    modifier = Modifier
                                        .size(160.dp)
                                        .clip(MaterialTheme.shapes.large)
                                        .border(1.dp, LocalAppColors.current.divider, MaterialTheme.shapes.large)
                                        .clickable { isPhotoOpened.value = true },
                                    loading = SlotContent.FillSlot,
                                    error = SlotContent.ActionSlot,
                                    contentScale = ContentScale.Crop,
                                )
                            }

                            if (pendingPhoto) {
                                StatusBadge("En attente de validation", BannerStyle.WARNING)
                            }
                        }
                    }
                }

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The pending branch matters only when hasFile is not true, so an item
                    // awaiting validation still gets the replace label.
                    val buttonLabel: String =
                        when {
                            photoReturn?.hasFile == true -> "Remplacer la photo"
                            pendingPhoto -> "Remplacer la photo"
                            else -> "Choisir une photo"
                        }

                    // The picker's result is not handled here. The button shows its loading state
                    // for as long as uploadingPhoto is true.
                    AppButton(
                        text = buttonLabel,
                        onClick = {
                            photoPicker.launch("image/*")
                        },
                        variant = ButtonVariant.OUTLINE,
                        size = ButtonSize.SM,
                        loading = state.uploadingPhoto,
                    )
                }

                // A null photoUploadProgress makes UploadProgress show an indeterminate bar.
                if (state.uploadingPhoto) {
                    UploadProgress(
                        progress = state.photoUploadProgress,
                        label = "Envoi de la photo",
                    )
                }

                // Closing this banner writes null to actions.dialogError.
                state.photoError?.let {
                    Banner(
                        title = "Photo non enregistrée",
                        message = it,
                        style = BannerStyle.ERROR,
                        action = { DismissErrorButton(onClick = { actions.dialogError.value = null }) },
                    )
                }

                // The null check smart-casts photoReturn, so the lambdas below can use
                // photoReturn.id directly. The switch needs an item that canBePublic and already
                // hasFile.
                if (photoReturn != null && photoReturn.canBePublic && photoReturn.hasFile) {
                    // Visibility is compared with the exact string "PUBLIC", so any other value,
                    // including null, is shown as private.
                    val isPublic =
                        photoReturn.visibility == "PUBLIC"

                    // A photo id in togglingVisibilityIds disables the switch while that change is
                    // under way.
                    val isSelected = state.togglingVisibilityIds.contains(
                        photoReturn.id
                    )

                    // onDeleteClick gets the switch's new checked value, and selectOption receives
                    // it with the item id; true asks for public.
                    ApprovalButton(
                        label = "Photo",
                        publicSelected = isPublic,
                        isSaving = editable,
                        isSelected = isSelected,
                        onDeleteClick = {
                            actions.selectOption(photoReturn.id, it)
                        },
                    )
                }
            }

            HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.divider)

            val idItem = state.item(DocumentType.ID_DOCUMENT)
            // This is true only when an ID item exists and its id is in removingIds. A null item
            // or a null id gives false through the == true comparison.
            val idDeleting = idItem?.id?.let { it in state.removingIds } == true

            // The arguments are positional, so their order has to follow IdDocumentSection's
            // parameter list.
            IdDocumentSection(
                state.idReview,
                idItem,
                state.uploadingIdDocument,
                state.idUploadProgress,
                state.idDocumentError,
                idDeleting,
                { documentPicker.launch("image/*") },
                { item ->
                    if (item.id !in actions.documentsState.value) {
                        // The id goes into documentsState before the job starts, so a second tap
                        // while the job runs fails the check above and does nothing.
                        actions.documentsState.update { it + item.id }
                        // Clears any earlier ID error before a new attempt.
                        actions.idUploadError.value = null
                        // Runs in viewModelScope, which is tied to the view model rather than to
                        // this composition, so leaving the screen does not cancel the job.
                        actions.viewModelScope.launch { DeleteIdentityJob(actions, item.id).run() }
                    }
                },
            )

            HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.divider)

            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = "Autres informations",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )

                // The index check puts dividers only between rows; for example, three items get
                // two dividers here, plus the one after the list.
                state.others().forEachIndexed { index, option ->

                    if (index > 0) {
                        HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.divider)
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
                                color = LocalAppColors.current.textMuted,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }

                        // Tapping only stores the option in pendingDelete for the caller to
                        // handle. The spinner follows removingIds for this option's id.
                        AppButton(
                            text = "Supprimer",
                            onClick = { pendingDelete.value = option },
                            variant = ButtonVariant.GHOST,
                            size = ButtonSize.SM,
                            loading = state.removingIds.contains(option.id),
                        )
                    }

                    // Only items that canBePublic get a visibility switch, and it follows the same
                    // rules as the photo's switch.
                    if (option.canBePublic) {
                        ApprovalButton(
                            label = option.label ?: "Information",
                            publicSelected = option.visibility == "PUBLIC",
                            isSaving = editable,
                            isSelected = state.togglingVisibilityIds.contains(option.id),
                            onDeleteClick = {
                                actions.selectOption(option.id, it)
                            },
                        )
                    }
                }

                // The divider between the list and the add form appears only when there is at
                // least one other item.
                if (state.others().isNotEmpty()) {
                    HorizontalDivider(thickness = 1.dp, color = LocalAppColors.current.divider)
                }

                // isDocumentBusy is set to true before the launch, so an add requested while
                // another is still running is dropped. state.addingOther feeds the form's loading
                // and disabled state.
                BooleanContent(
                    isDeleting = state.addingOther,
                    { label, value ->
                        if (!actions.isDocumentBusy.value) {
                            actions.isDocumentBusy.value = true
                            actions.selectionError.value = null
                            actions.viewModelScope.launch { AddTextItemCoroutine(actions, label, value)() }
                        }
                    },
                )
            }
        }
    }
}

/*
 * The parts below have no body in the tree: they are written from their calls above, with only
 * what the fiche view model exposes.
 */

/** Closes an error banner. */
@Composable
private fun DismissErrorButton(onClick: () -> Unit) {
    AppButton("Fermer", onClick, variant = ButtonVariant.GHOST, size = ButtonSize.SM)
}

/** What the photo frame shows while the photo loads or when it can't be shown. */
@Composable
internal fun PhotoPlaceholder() {
    // Uses the same 160.dp size as the thumbnail frame, so the area keeps its size whichever is
    // shown.
    Box(Modifier.size(160.dp), contentAlignment = Alignment.Center) {
        Text("Photo", color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
    }
}

/** An upload's [label] over its bar; a null [progress] (0 to 1) shows a running bar. */
@Composable
internal fun UploadProgress(progress: Float?, label: String) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
        // A non-null progress, expected between 0 and 1, gives a determinate bar; null gives an
        // indeterminate one.
        if (progress != null) {
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        } else {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
    }
}

/**
 * The public/private switch of one vault item: [publicSelected] is its current visibility, the
 * switch is off-limits unless [isSaving] allows it and while [isSelected] (a change in flight);
 * [onDeleteClick] gets the wanted visibility (true = public).
 */
@Composable
private fun ApprovalButton(
    label: String,
    publicSelected: Boolean,
    isSaving: Boolean,
    isSelected: Boolean,
    onDeleteClick: (Boolean) -> Unit,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            "$label : " + if (publicSelected) "visible sur ma fiche" else "privée",
            Modifier.weight(1f),
            color = LocalAppColors.current.textMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        // The switch is enabled only when isSaving is true and no change is in flight. For
        // example, with editable true and the id in togglingVisibilityIds, it stays disabled. The
        // new checked value goes straight to onDeleteClick.
        Switch(checked = publicSelected, onCheckedChange = onDeleteClick, enabled = isSaving && !isSelected)
    }
}

/**
 * The ID document: its review status, the document on file, the pick button with its upload
 * progress and error, and its removal.
 */
@Composable
private fun IdDocumentSection(
    idReview: IdReviewMineDto?,
    idItem: VaultItemDto?,
    uploading: Boolean,
    progress: Float?,
    error: String?,
    deleting: Boolean,
    onPick: () -> Unit,
    onDelete: (VaultItemDto) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Pièce d'identité", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
        Text(
            "Elle sert uniquement à vérifier votre identité et n'est jamais partagée.",
            color = LocalAppColors.current.textMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        // With no review, neither the status nor the note appears. A review note is shown in the
        // warning colour only when it is not blank.
        idReview?.let { review ->
            Text("Vérification : ${review.status.label}", color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodySmall)
            review.reviewNote?.takeIf { it.isNotBlank() }?.let { Text(it, color = LocalAppColors.current.warning, style = MaterialTheme.typography.bodySmall) }
        }
        // The removal row needs both an item and a file; an item without a file shows only the
        // pick button.
        if (idItem != null && idItem.hasFile) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Document transmis", Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
                AppButton("Supprimer", { onDelete(idItem) }, variant = ButtonVariant.GHOST, size = ButtonSize.SM, loading = deleting)
            }
        }
        // The label depends only on hasFile, unlike the photo button, which also looks at the
        // pending flag.
        AppButton(
            if (idItem?.hasFile == true) "Remplacer la pièce d'identité" else "Choisir une pièce d'identité",
            onPick,
            variant = ButtonVariant.OUTLINE,
            size = ButtonSize.SM,
            loading = uploading,
        )
        if (uploading) UploadProgress(progress, "Envoi de la pièce d'identité")
        error?.let { Banner(title = "Pièce d'identité", message = it, style = BannerStyle.ERROR) }
    }
}

/** Adds another private item: a label and its value; [isDeleting] is true while one is being added. */
@Composable
private fun BooleanContent(isDeleting: Boolean, onAdd: (String, String) -> Unit) {
    // Both fields are remembered per composition and start empty.
    val label = remember { mutableStateOf("") }
    val value = remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AppUtils.FormTextField("Intitulé", label.value, { label.value = it })
        AppUtils.FormTextField("Valeur", value.value, { value.value = it })
        AppButton(
            "Ajouter",
            {
                // Only the label is trimmed: "  Taille " becomes "Taille", while the value is
                // passed exactly as typed. The button is disabled while the label is blank or an
                // add is running, so this call never gets a blank label.
                onAdd(label.value.trim(), value.value)
                // Both fields are cleared right after onAdd returns, without waiting for the add
                // to finish.
                label.value = ""
                value.value = ""
            },
            enabled = label.value.isNotBlank() && !isDeleting,
            variant = ButtonVariant.OUTLINE,
            size = ButtonSize.SM,
            loading = isDeleting,
        )
    }
}
