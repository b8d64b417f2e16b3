/*
 * Lets the member fill in, publish and manage their own fiche, their contact details, their
 * private vault items and their gallery. The screen collects the form, vault and gallery states
 * from FicheViewModel and holds its own small states (the crop editors, the vault and gallery
 * delete confirmations, the open gallery item) that decide which dialog or sheet is shown over the
 * page. A missing, draft or unknown-status fiche shows the editable form cards; any other status
 * shows the read-only card and the status actions. Buttons act through ActionReference kinds or
 * launch jobs in the view model's scope. Before each delete starts, its id goes into a view model
 * set, so a repeated confirm while that delete runs does nothing.
 */
package app.fiche

import app.ui.EndButtonCache
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import app.compliance.ActionReference
import app.data.model.FicheInfo
import app.data.model.GalleryItemKind2
import app.screens.EducationCardContent
import app.screens.familyStatusCardContent
import app.subscription.MyFicheCardContent
import androidx.compose.ui.text.input.KeyboardType
import app.data.model.MyGalleryItemDto
import app.data.model.VaultItemDto
import app.photo.crop.ImageUtils
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.CachePolicy
import app.ui.RemoteImage
import app.ui.components.Dialogs
import app.util.AppButton
import kotlinx.coroutines.flow.update
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.data.model.CatalogItemDto
import app.theme.LocalAppColors
import app.ui.components.MtCard
import app.util.ActionButton
import app.util3.AppUtils
import kotlinx.coroutines.launch

/*
 * "Ma fiche": the member's own fiche (routes 6 and 14). No body of this screen is in the tree; it
 * is written from its callers and the view model's state, around the first commit's parts: the
 * form's steps (ProfileSectionContent, familyStatusCardContent, EducationCardContent, with
 * FicheValueSetter's setters) while the fiche is a draft, or the read-only MyFicheCardContent
 * once published; the fiche's actions (pause, resume, unpublish, republish, save, the contact
 * details) through ActionReference; save and submit for review with its hint. The vault (photo,
 * ID document, other private items) is the decompiled PhotoSectionContent; the gallery list has
 * no body in the tree either, and opens the decompiled MediaCaptionSheet for one item.
 */

/**
 * Edits the member's fiche. [onBack] leaves the screen; [onDone] is called once a submit has gone
 * through; [onOpenRoute] opens another screen by route.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileFormScreen(
    viewModel: FicheViewModel,
    onBack: (() -> Unit)? = null,
    onDone: (() -> Unit)? = null,
    onOpenRoute: ((String) -> Unit)? = null,
) {
    // Each `.value` read here subscribes this composition, so any change to the form, gallery or
    // vault state redraws the screen.
    val state = viewModel.formState.collectAsState().value
    val form = state.form
    val colors = LocalAppColors.current
    // Kept as the State itself, not its value, because PhotoSectionContent is handed the State;
    // ContactCard gets the current value.
    val vault = viewModel.vaultState.collectAsState()
    val gallery = viewModel.galleryState.collectAsState().value
    // The picked image each crop editor is open on; the upload action closes its editor.
    val photoCrop = remember { mutableStateOf<CroppableFile?>(null) }
    val idCrop = remember { mutableStateOf<CroppableFile?>(null) }
    val galleryCrop = remember { mutableStateOf<CroppableFile?>(null) }
    // GetContent gives a null Uri when the picker is cancelled, so only a real pick opens the crop
    // editor. Each picker fills its own crop state, so the three editors never share a Uri.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) photoCrop.value = uri }
    val documentPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) idCrop.value = uri }
    val galleryPhotoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) galleryCrop.value = uri }
    // Videos go straight to upload with no crop step.
    val galleryVideoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        // A null Uri means nothing was picked; a new pick is ignored while an add is in progress.
        if (uri != null && viewModel.filterError.value == null) {
            // filterError set to VIDEO is the mark that a video add is running; it is set before
            // the job is launched, so a second pick already sees it and is ignored. The two other
            // errors are cleared so an earlier message doesn't stay beside the new attempt.
            viewModel.filterError.value = GalleryItemKind2.VIDEO
            viewModel.sortError.value = null
            viewModel.itemError.value = null
            viewModel.viewModelScope.launch { AddVideoCoroutine(viewModel, uri)() }
        }
    }
    // The vault item waiting for delete confirmation; null means no dialog.
    val pendingDelete = remember { mutableStateOf<VaultItemDto?>(null) }
    // The gallery item whose sheet is open; null or an id no longer in the gallery shows no sheet.
    val openItemId = remember { mutableStateOf<String?>(null) }
    // The gallery item waiting for delete confirmation; MediaCaptionSheet receives this state and
    // sets it.
    val removeState = remember { mutableStateOf<String?>(null) }
    // remember(viewModel) keeps one upload action per editor across redraws. The last argument
    // tells the editors apart: 0 here, 1 for the ID document, 2 for the gallery photo.
    photoCrop.value?.let { uri ->
        ImageUtils.CropDialog(uri, { photoCrop.value = null }, remember(viewModel) { JpegUploadAction(viewModel, photoCrop, 0) })
    }
    idCrop.value?.let { uri ->
        ImageUtils.CropDialog(uri, { idCrop.value = null }, remember(viewModel) { JpegUploadAction(viewModel, idCrop, 1) }, null, "Recadrer votre pièce d'identité")
    }
    galleryCrop.value?.let { uri ->
        ImageUtils.CropDialog(uri, { galleryCrop.value = null }, remember(viewModel) { JpegUploadAction(viewModel, galleryCrop, 2) }, null, "Recadrer la photo")
    }
    // The dialog shows the item's label, or "Information" when it has none.
    pendingDelete.value?.let { item ->
        Dialogs.ConfirmDialog(
            "Supprimer cette information ?",
            item.label ?: "Information",
            {
                // The dialog closes first, so it disappears even when the delete is skipped below.
                pendingDelete.value = null
                // documentsState holds the ids of vault items being deleted; an id already in it
                // means its delete is running, so confirming again launches nothing. The id is
                // added before the launch, not inside the job.
                if (item.id !in viewModel.documentsState.value) {
                    viewModel.documentsState.update { it + item.id }
                    viewModel.selectionError.value = null
                    viewModel.viewModelScope.launch { SuppressRecordRetryJob(viewModel, item.id).run() }
                }
            },
            { pendingDelete.value = null },
            confirmLabel = "Supprimer",
            isDestructive = true,
        )
    }
    // indexOfFirst gives -1 when no item has the open id, so the sheet closes by itself once the
    // item leaves the list (for example after its delete succeeds).
    val openIndex = gallery.items.indexOfFirst { it.id == openItemId.value }
    if (openIndex >= 0) {
        val item = gallery.items[openIndex]
        // Keyed by the item id, so opening another item starts the edit from that item's stored
        // caption rather than the previous text.
        val caption = remember(item.id) { mutableStateOf(item.caption.orEmpty()) }
        ModalBottomSheet(onDismissRequest = { openItemId.value = null }, dragHandle = EndButtonCache.cachedBlock) {
            // The save flag is true only for at most 120 characters that differ from the stored
            // caption; a missing caption counts as "", so an empty edit of an uncaptioned item
            // can't be saved. The two index tests tell the sheet whether the item is first or
            // last.
            MediaCaptionSheet(
                item,
                caption,
                caption.value.length <= 120 && caption.value != item.caption.orEmpty(),
                item.id in gallery.busyItemIds,
                viewModel,
                openIndex == 0,
                openIndex == gallery.items.lastIndex,
                gallery,
                removeState,
                { openItemId.value = null },
            )
        }
    }
    // The gallery delete, confirmed from here after the sheet asks for it.
    removeState.value?.let { itemId ->
        Dialogs.ConfirmDialog(
            "Supprimer ce média ?",
            "Il sera retiré de votre galerie et de tous les partages.",
            {
                // Both the dialog and the item's sheet close, since the item is about to leave the
                // gallery.
                removeState.value = null
                openItemId.value = null
                // Same guard as the vault delete, with selectedItemIds holding the gallery ids
                // whose delete is running.
                if (itemId !in viewModel.selectedItemIds.value) {
                    viewModel.selectedItemIds.update { it + itemId }
                    viewModel.itemError.value = null
                    viewModel.viewModelScope.launch { SuppressRecordJob(viewModel, itemId).run() }
                }
            },
            { removeState.value = null },
            confirmLabel = "Supprimer",
            isDestructive = true,
        )
    }
    // The whole page scrolls as one column; the dialogs and sheet above are drawn over it.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) TextButton(onClick = onBack) { Text("Retour") }
            Text("Ma fiche", style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold))
        }
        // A null fiche means none is stored: no status line or actions, and the form cards below.
        val fiche = state.fiche
        fiche?.let { Text("Statut : ${it.status.label}", color = colors.textMuted) }
        if (fiche != null) FicheActions(viewModel, fiche.status, state.actionInProgress)
        // Tapping the error runs ActionReference kind 12.
        state.actionError?.let { Text(it, Modifier.clickable(onClick = ActionReference(12, viewModel)), color = colors.danger) }
        // A published, paused or fulfilled fiche is read-only: it is unpublished to be edited.
        if (fiche != null && fiche.status != FicheInfo.DRAFT && fiche.status != FicheInfo.UNKNOWN) {
            // Only the read-only card is shown; the form, save and submit buttons are left out.
            MtCard { MyFicheCardContent(fiche) }
        } else {
            // The index picks which section ProfileSectionContent draws (0, 1, 2 here); field
            // errors are looked up by form field key.
            MtCard(content = ProfileSectionContent(0, form, state.fieldErrors, viewModel))
            MtCard(content = familyStatusCardContent(state, form, state.fieldErrors, viewModel, form.religionId))
            MtCard(content = ProfileSectionContent(1, form, state.fieldErrors, viewModel))
            MtCard { EducationCardContent(form, viewModel) }
            MtCard {
                Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    AppUtils.FormTextField("Description physique", form.physicalDescription, viewModel::setPhysicalDescription, error = state.fieldErrors["physicalDescription"], multiline = true)
                    // Not optional, so tapping the chosen country again keeps it instead of
                    // clearing it.
                    CatalogSelectField("Pays de résidence", state.countries, form.residenceCountryId, viewModel::setResidenceCountry, false, state.fieldErrors["residenceCountryId"])
                    AppUtils.FormTextField("Ville de résidence", form.residenceCity, viewModel::setResidenceCity, error = state.fieldErrors["residenceCity"])
                }
            }
            MtCard(content = ProfileSectionContent(2, form, state.fieldErrors, viewModel))
            state.saveError?.let { Text(it, color = colors.danger) }
            if (state.saved) Text("Fiche enregistrée.", color = colors.textMuted)
            // Disabled while saving or while any fiche action runs, so a save never overlaps a
            // status change or a submit.
            ActionButton(
                "Enregistrer",
                ActionReference(13, viewModel),
                fillWidth = true,
                enabled = !state.saving && state.actionInProgress == null,
                loading = state.saving,
            )
            state.submitHint?.let { Text(it, color = colors.danger) }
            // Shows its spinner only while the running action is SUBMIT; any other running action
            // just disables it.
            ActionButton(
                "Soumettre pour vérification",
                {
                    viewModel.viewModelScope.launch {
                        // Awaited inside the same coroutine, so the counter below is read after
                        // this action has finished.
                        ReloadPhotosAction(viewModel)()
                        // Read from the view model's own counter: the combined state may not have
                        // counted this attempt yet. A refused submit stays here with its hint.
                        if (viewModel.submitCounter.value == 0) onDone?.invoke()
                    }
                },
                fillWidth = true,
                style = app.ui.ButtonStyle.OUTLINE,
                enabled = state.actionInProgress == null,
                loading = state.actionInProgress == ResumeStatus.SUBMIT,
            )
        }
        // Gets the vault value taken at the top of this composition.
        MtCard { ContactCard(viewModel, vault.value) }
        MtCard {
            Column {
                // The boolean tells the photo section whether a fiche exists yet.
                PhotoSectionContent(viewModel, fiche != null, vault, photoPicker, documentPicker, pendingDelete)
            }
        }
        MtCard {
            // The MIME filters limit each picker to images or to videos; a tap on a row opens that
            // item's sheet by its id.
            GallerySection(gallery, { galleryPhotoPicker.launch("image/*") }, { galleryVideoPicker.launch("video/*") }) { openItemId.value = it.id }
        }
    }
}

/**
 * The fiche's actions for its status (ActionReference kinds 8 to 11): pause or unpublish a
 * published fiche, resume or unpublish a paused one, republish a fulfilled one.
 */
@Composable
private fun FicheActions(viewModel: FicheViewModel, status: FicheInfo, running: ResumeStatus?) {
    // One running action disables every button, and only the button of that action shows loading.
    // A draft or unknown status gets no status button.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        val idle = running == null
        when (status) {
            FicheInfo.PUBLISHED -> AppButton("Mettre en pause", ActionReference(8, viewModel), enabled = idle, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM, loading = running == ResumeStatus.PAUSE)
            FicheInfo.PAUSED -> AppButton("Réactiver", ActionReference(9, viewModel), enabled = idle, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM, loading = running == ResumeStatus.RESUME)
            FicheInfo.FULFILLED -> AppButton("Republier ma fiche", ActionReference(11, viewModel), enabled = idle, size = ButtonSize.SM, loading = running == ResumeStatus.RESUME_FULFILLED)
            else -> {}
        }
        // Unpublish is offered beside pause or resume. For example, PUBLISHED shows "Mettre en
        // pause" and "Dépublier", and FULFILLED shows only "Republier ma fiche".
        if (status == FicheInfo.PUBLISHED || status == FicheInfo.PAUSED) {
            AppButton("Dépublier", ActionReference(10, viewModel), enabled = idle, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM, loading = running == ResumeStatus.UNPUBLISH)
        }
    }
}

/** The member's contact details (name, phone, WhatsApp), saved through ActionReference kind 7. */
@Composable
private fun ContactCard(viewModel: FicheViewModel, vault: VaultState) {
    val colors = LocalAppColors.current
    // The fields show the vault's contact, while typing updates contactForm field by field with
    // copy.
    val contact = vault.contact
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Vos coordonnées", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
        AppUtils.FormTextField("Nom complet", contact.displayName, { v -> viewModel.contactForm.update { it.copy(displayName = v) } })
        AppUtils.FormTextField("Téléphone", contact.phone, { v -> viewModel.contactForm.update { it.copy(phone = v) } }, keyboardType = KeyboardType.Phone)
        AppUtils.FormTextField("WhatsApp", contact.whatsapp, { v -> viewModel.contactForm.update { it.copy(whatsapp = v) } }, keyboardType = KeyboardType.Phone)
        vault.contactError?.let { Text(it, color = colors.danger, style = MaterialTheme.typography.bodySmall) }
        if (vault.savedContact) Text("Coordonnées enregistrées.", color = colors.textMuted, style = MaterialTheme.typography.bodySmall)
        // Shows loading while savingContact is true; the saved and error lines above come from the
        // same vault state.
        AppButton("Enregistrer mes coordonnées", ActionReference(7, viewModel), variant = ButtonVariant.OUTLINE, size = ButtonSize.SM, loading = vault.savingContact)
    }
}

/**
 * The member's gallery: the items in their order (a tap opens the item's sheet), the add-photo and
 * add-video buttons with the running upload, and the last error. No body of it is in the tree.
 */
@Composable
private fun GallerySection(gallery: GalleryState, onAddPhoto: () -> Unit, onAddVideo: () -> Unit, onOpen: (MyGalleryItemDto) -> Unit) {
    val colors = LocalAppColors.current
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Galerie", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
        Text(
            "${gallery.photoCount} photo(s), ${gallery.videoCount} vidéo(s). Vous les partagez depuis une discussion.",
            color = colors.textMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        // A divider goes before every item but the first, so dividers sit only between rows.
        gallery.items.forEachIndexed { index, item ->
            if (index > 0) HorizontalDivider(thickness = 1.dp, color = colors.divider)
            Row(
                Modifier.fillMaxWidth().clickable { onOpen(item) },
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(56.dp).clip(MaterialTheme.shapes.small), contentAlignment = Alignment.Center) {
                    // Videos get a text tile instead of a thumbnail; photos load with the NO_DISK
                    // cache policy.
                    if (item.kind == GalleryItemKind2.VIDEO) {
                        Text("Vidéo", color = colors.textMuted, style = MaterialTheme.typography.labelSmall)
                    } else {
                        RemoteImage(item.url, item.caption ?: "Photo de galerie", Modifier.size(56.dp), contentScale = ContentScale.Crop, cachePolicy = CachePolicy.NO_DISK)
                    }
                }
                // A missing caption shows "Sans légende" in the muted color, telling it apart from
                // a written caption.
                Text(item.caption ?: "Sans légende", Modifier.weight(1f), color = if (item.caption == null) colors.textMuted else MaterialTheme.colorScheme.onSurface)
            }
        }
        // Any running upload disables both add buttons; the spinner goes only on the button of the
        // kind being uploaded.
        val adding = gallery.uploadingKind != null
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AppButton("Ajouter une photo", onAddPhoto, enabled = !adding, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM, loading = gallery.uploadingKind == GalleryItemKind2.PHOTO)
            AppButton("Ajouter une vidéo", onAddVideo, enabled = !adding, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM, loading = gallery.uploadingKind == GalleryItemKind2.VIDEO)
        }
        // The progress bar shows for as long as an upload kind is set, whichever kind it is.
        if (adding) UploadProgress(gallery.uploadProgress, "Envoi du média")
        // The gallery's last error is shown under the add buttons until the state clears it.
        gallery.error?.let { Text(it, color = colors.danger, style = MaterialTheme.typography.bodySmall) }
    }
}
