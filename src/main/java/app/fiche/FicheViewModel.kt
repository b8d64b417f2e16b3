/*
 * Holds the state behind a profile (fiche) screen and the actions that change it: editing,
 * validating and saving the form, submitting it for review, uploading a PDF to the vault, and
 * moving gallery items or changing their visibility. Many MutableStateFlow fields hold the state,
 * and three combined StateFlows, formState, vaultState and galleryState, read them by list
 * position into snapshots for the UI. Edits go from the setters through FicheValueSetter to
 * dispatch and resetState, which update profileDraft; reloadStatus validates and saves that draft,
 * and reloadPhotos submits it. pendingAction acts as a gate: while it is set, requestAction drops
 * new actions and refreshIfIdle skips its fetch.
 */
package app.fiche

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ConvexErrors
import app.compliance.FileTooLargeException
import app.convex.CatalogRepository
import app.convex.ConvexDataSource2 as GalleryRepository
import app.convex.MatchVaultApi as GrantRepository
import app.convex.ProfileRepository
import app.convex.VaultRepository
import app.convex.ConvexDataSource as VerificationRepository
import app.data.model.CatalogItemDto
import app.data.model.GalleryItemKind2
import app.data.model.MyGalleryItemDto
import app.data.model.MyProfileDto
import app.data.model.SelfProfileDto
import app.data.model.VerificationRequestDto
import app.data.model.IdReviewMineDto
import app.data.model.VaultItemDto
import app.data.model.OptionCategory
import app.data.model.EducationLevel
import app.data.model.EducationLevel2
import app.data.model.EmploymentStatus
import app.data.model.Gender
import app.data.model.LivingArrangement
import app.data.model.LivingStandard
import app.data.model.MaritalStatus
import app.data.model.PolygamyArrangement
import app.network.UploadRequestFactory as UploadClient
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * authState is only watched for changes: each value it emits triggers refreshIfIdle, and its
 * content is never read here. The other parameters are the repositories and upload client that the
 * actions below call.
 */
class FicheViewModel internal constructor(
    internal val appContext: Context,
    internal val profileRepository: ProfileRepository,
    internal val verificationRepository: VerificationRepository,
    internal val vaultRepository: VaultRepository,
    internal val galleryRepository: GalleryRepository,
    internal val grantRepository: GrantRepository,
    internal val catalogRepository: CatalogRepository,
    internal val uploadClient: UploadClient,
    internal val authState: StateFlow<*>,
) : ViewModel() {
    /**
     * resetState sets this to false on every edit, and nothing else in this class body writes or
     * reads it.
     */
    var needsDraftRefresh = false

    internal val profile = MutableStateFlow<MyProfileDto?>(null)
    /** The stored fiche, as the form's reset reads it. */
    internal val draftState get() = profile
    internal val profileLoaded = MutableStateFlow(false)
    internal val verificationRequest = MutableStateFlow<VerificationRequestDto?>(null)
    internal val selectionError = MutableStateFlow<String?>(null)
    internal val isContactSaved = MutableStateFlow(false)
    internal val hasPhoto = MutableStateFlow(false)
    internal val hasAddress = MutableStateFlow(false)
    internal val hasRealName = MutableStateFlow(false)
    internal val hasDisplayName = MutableStateFlow(false)
    internal val submitCounter = MutableStateFlow(0)
    internal val submitErrorMessage = MutableStateFlow<String?>(null)
    internal val vaultItems = MutableStateFlow<List<VaultItemDto>>(emptyList())
    internal val vaultLoaded = MutableStateFlow(false)
    internal val isUploading = MutableStateFlow(false)
    internal val isUploadingId = MutableStateFlow(false)
    internal val idUploadError = MutableStateFlow<String?>(null)
    /**
     * Like every get() alias in this list, this returns the same flow object as the field it
     * names, so a write through either name changes one shared state.
     */
    internal val pendingRequest get() = idUploadError
    /**
     * In vaultState the last field is retryToken, or previewError only while retryToken is null.
     */
    internal val retryToken = MutableStateFlow<String?>(null)
    internal val saveError get() = retryToken
    internal val previewError = MutableStateFlow<String?>(null)
    internal val isDocumentBusy = MutableStateFlow(false)
    internal val documentsState = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Ids of items with a visibility change in flight; selectOption adds to this set.
     */
    internal val selectedItemsState = MutableStateFlow<Set<String>>(emptySet())
    internal val uploadProgress = MutableStateFlow<Float?>(null)
    internal val idReview = MutableStateFlow<IdReviewMineDto?>(null)
    internal val filters = MutableStateFlow<List<MyGalleryItemDto>>(emptyList())
    internal val filtersLoaded = MutableStateFlow(false)
    internal val isAddingPhoto = MutableStateFlow<GalleryItemKind2?>(null)
    internal val filterError get() = isAddingPhoto
    internal val addPhotoProgress = MutableStateFlow<Float?>(null)
    internal val sortError get() = addPhotoProgress
    /**
     * Ids of gallery items with a move in flight; selectItem adds to this set.
     */
    internal val selectedItemIds = MutableStateFlow<Set<String>>(emptySet())
    internal val sortOrderState = MutableStateFlow<Set<String>>(emptySet())
    internal val itemError = MutableStateFlow<String?>(null)
    internal val photoPlaceError get() = itemError
    internal val uploadIdProgress = MutableStateFlow<Float?>(null)
    internal val contactForm = MutableStateFlow(ContactForm())
    internal val itemsState get() = contactForm
    internal val idReviewLoaded = MutableStateFlow(false)
    internal val isPickerOpen = MutableStateFlow(false)
    internal val isSavingContact = MutableStateFlow(false)
    internal val isSaving get() = isSavingContact
    internal val dialogError = MutableStateFlow<String?>(null)
    internal val uploadError get() = dialogError
    internal val profileDraft = MutableStateFlow(FicheForm())
    internal val form get() = profileDraft
    internal val formInitialized = MutableStateFlow(false)
    internal val contactFormInitialized = MutableStateFlow(false)
    internal val selfProfile = MutableStateFlow<SelfProfileDto?>(null)
    internal val itemState get() = selfProfile
    internal val validationErrors = MutableStateFlow<Map<String, String>>(emptyMap())
    internal val saveResult = MutableStateFlow<FicheForm?>(null)
    internal val savedForm get() = saveResult
    internal val maritalStatusOptionsState = MutableStateFlow<List<CatalogItemDto>>(emptyList())
    internal val choices get() = maritalStatusOptionsState
    internal val ethnicityOptionsState = MutableStateFlow<List<CatalogItemDto>>(emptyList())
    internal val countryOptionsState = MutableStateFlow<List<CatalogItemDto>>(emptyList())
    internal val religionOptionsState = MutableStateFlow<List<CatalogItemDto>>(emptyList())
    internal val religiousSchoolOptionsState = MutableStateFlow<List<CatalogItemDto>>(emptyList())
    internal val religiousKnowledgeOptionsState = MutableStateFlow<List<CatalogItemDto>>(emptyList())
    internal val isSubmitting = MutableStateFlow(false)
    internal val isSavingFlag = MutableStateFlow(false)
    internal val formError = MutableStateFlow<String?>(null)
    /**
     * Non-null while a submit or a requestAction action runs; requestAction and refreshIfIdle both
     * check it as their gate.
     */
    internal val pendingAction = MutableStateFlow<ResumeStatus?>(null)
    internal val actionError = MutableStateFlow<String?>(null)
    /**
     * When true, refreshIfIdle does nothing; formState also exposes it.
     */
    internal val isLocked = MutableStateFlow(false)

    /** Joins every form input flow into the single immutable UI snapshot. */
    val formState: StateFlow<ProfileState> =
        combine(
            listOf<Flow<Any?>>(
                profileLoaded,
                profile,
                verificationRequest,
                profileDraft,
                validationErrors,
                maritalStatusOptionsState,
                ethnicityOptionsState,
                countryOptionsState,
                religionOptionsState,
                religiousSchoolOptionsState,
                religiousKnowledgeOptionsState,
                isSubmitting,
                isSavingFlag,
                formError,
                pendingAction,
                actionError,
                hasPhoto,
                hasRealName,
                hasDisplayName,
                hasAddress,
                submitCounter,
                submitErrorMessage,
                isLocked,
                saveResult,
            ),
        ) { values ->
            ProfileState(
                values[0] as Boolean,
                values[1] as MyProfileDto?,
                values[2] as VerificationRequestDto?,
                values[16] as Boolean,
                values[17] as Boolean,
                values[18] as Boolean,
                values[19] as Boolean,
                values[20] as Int,
                values[21] as String?,
                values[3] as FicheForm,
                values[23] as FicheForm?,
                values[4] as Map<String, String>,
                values[5] as List<CatalogItemDto>,
                values[6] as List<CatalogItemDto>,
                values[7] as List<CatalogItemDto>,
                values[8] as List<CatalogItemDto>,
                values[9] as List<CatalogItemDto>,
                values[10] as List<CatalogItemDto>,
                values[11] as Boolean,
                values[12] as Boolean,
                values[13] as String?,
                values[14] as ResumeStatus?,
                values[15] as String?,
                values[22] as Boolean,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            ProfileState(
                false, null, null, false, false, false, false, 0, null, FicheForm(), null, emptyMap(),
                emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
                false, false, null, null, null, false,
            ),
        )

    /** Joins the vault, upload and grant flows into one UI snapshot. */
    val vaultState: StateFlow<VaultState> =
        combine(
            listOf<Flow<Any?>>(
                vaultLoaded,
                vaultItems,
                isUploading,
                isUploadingId,
                isDocumentBusy,
                documentsState,
                uploadProgress,
                uploadIdProgress,
                contactForm,
                isPickerOpen,
                isSavingContact,
                dialogError,
                selectedItemsState,
                selectionError,
                isContactSaved,
                idReview,
                idUploadError,
                retryToken,
                previewError,
            ),
        ) { values ->
            VaultState(
                values[0] as Boolean,
                values[1] as List<VaultItemDto>,
                values[2] as Boolean,
                values[3] as Boolean,
                values[6] as Float?,
                values[7] as Float?,
                values[11] as String?,
                values[4] as Boolean,
                values[5] as Set<String>,
                values[12] as Set<String>,
                values[13] as String?,
                values[15] as IdReviewMineDto?,
                values[16] as String?,
                values[8] as UploadState,
                values[9] as Boolean,
                values[10] as Boolean,
                values[14] as Boolean,
                (values[17] ?: values[18]) as String?,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            VaultState(
                false, emptyList(), false, false, null, null, null, false, emptySet(), emptySet(),
                null, null, null, UploadState(), false, false, false, null,
            ),
        )

    /** Joins the gallery flows into one UI snapshot. */
    val galleryState: StateFlow<GalleryState> =
        combine(
            listOf<Flow<Any?>>(
                filtersLoaded,
                filters,
                isAddingPhoto,
                selectedItemIds,
                sortOrderState,
                itemError,
                addPhotoProgress,
            ),
        ) { values ->
            GalleryState(
                values[0] as Boolean,
                values[1] as List<MyGalleryItemDto>,
                values[2] as GalleryItemKind2?,
                values[6] as Float?,
                values[3] as Set<String>,
                values[4] as Set<String>,
                values[5] as String?,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            GalleryState(false, emptyList(), null, null, emptySet(), emptySet(), null),
        )

    /**
     * Both coroutines run in viewModelScope, so they stop when the view model is cleared.
     */
    init {
        // The fiche, vault and self-profile collectors and the six option bindings start once
        // signed in; bindOption launches its own child coroutine, so they run side by side.
        viewModelScope.launch { launchProfileCollectors(this@FicheViewModel) }
        // A StateFlow gives its current value to a new collector at once, so this also runs one
        // refreshIfIdle right after construction. After that, only a changed auth value triggers
        // another, because equal values are not emitted again.
        viewModelScope.launch {
            authState.collect { refreshIfIdle() }
        }
    }

    /** Validates the draft, then persists the fiche and marks it as saved. */
    internal suspend fun reloadStatus(): Boolean {
        // The draft is read once, so edits made while the save is in flight change neither what is
        // sent nor what saveResult records.
        val draft = profileDraft.value
        // Both dates below are taken in UTC, so the computed age does not depend on the device's
        // time zone.
        val today = System.currentTimeMillis()
        // Each field key gets at most one message per run, because the birthDate branches exclude
        // each other.
        val errors = buildMap<String, String> {
            // Text fields count as missing when they are blank after trim; the id fields below are
            // only checked for emptiness.
            if (draft.publicAlias.trim().isEmpty()) put("publicAlias", "L'alias public est requis.")
            val birthMs = ProfileUtils.parseDateToMs(draft.birthDateText)
            if (draft.birthDateText.isBlank()) {
                put("birthDate", "La date de naissance est requise.")
            } else if (birthMs == null) {
                put("birthDate", "Date invalide — format attendu : JJ-MM-AAAA.")
            } else {
                val birthDate = Instant.ofEpochMilli(birthMs).atZone(ZoneOffset.UTC).toLocalDate()
                val todayDate = Instant.ofEpochMilli(today).atZone(ZoneOffset.UTC).toLocalDate()
                val years = todayDate.year - birthDate.year
                // Example: someone born on day 11 of month 3 and checked on day 10 of month 3,
                // eighteen calendar years later, gives years 18. The month is the same and the day
                // is earlier, so age drops to 17 and the under-18 error is put.
                val age =
                    if (todayDate.monthValue < birthDate.monthValue ||
                        todayDate.monthValue == birthDate.monthValue && todayDate.dayOfMonth < birthDate.dayOfMonth
                    ) years - 1 else years
                if (age < 18) put("birthDate", "Vous devez avoir au moins 18 ans.")
            }
            if (draft.maritalStatusId.isEmpty()) put("maritalStatusId", "Le statut matrimonial est requis.")
            if (draft.ethnicityId.isEmpty()) put("ethnicityId", "L'ethnie est requise.")
            if (draft.professionText.trim().isEmpty()) put("professionText", "Le métier est requis.")
            if (draft.physicalDescription.trim().isEmpty()) {
                put("physicalDescription", "La description physique est requise.")
            }
            if (draft.residenceCountryId.isEmpty()) put("residenceCountryId", "Le pays de résidence est requis.")
            if (draft.residenceCity.trim().isEmpty()) put("residenceCity", "La ville de résidence est requise.")
            if (draft.seekingText.trim().isEmpty()) put("seekingText", "Le profil recherché est requis.")
        }
        // The whole map is replaced, so errors for fields that are now valid disappear and the UI
        // sees only this run's errors.
        validationErrors.value = errors
        // On any error nothing is sent, isSubmitting is never set, and the method returns false.
        if (errors.isNotEmpty()) {
            formError.value = "Corrigez les champs signalés avant d'enregistrer."
            isSavingFlag.value = false
            return false
        }

        // isSubmitting brackets the network call and is cleared after it, whether the call
        // succeeds or fails.
        isSubmitting.value = true
        isSavingFlag.value = false
        formError.value = null
        // The id is matched against the loaded marital status options. If the list is not loaded
        // or the id is absent, the code is null and is passed to isMarried as null.
        val maritalStatusCode =
            maritalStatusOptionsState.value.firstOrNull { it.itemId == draft.maritalStatusId }?.code
        val isMarried = ProfileUtils.isMarried(draft.gender, maritalStatusCode)
        // Required fields are always sent. Optional fields are added below only when set, so an
        // unset field is left out of the map rather than sent as null.
        val data = mutableMapOf<String, Any>(
            "publicAlias" to draft.publicAlias.trim(),
            "isAnonymous" to draft.isAnonymous,
            "gender" to draft.gender.code,
            "birthDate" to requireNotNull(ProfileUtils.parseDateToMs(draft.birthDateText)).toDouble(),
            "maritalStatusId" to draft.maritalStatusId,
            "ethnicityId" to draft.ethnicityId,
            "professionText" to draft.professionText.trim(),
            "physicalDescription" to draft.physicalDescription.trim(),
            "residenceCountryId" to draft.residenceCountryId,
            "residenceCity" to draft.residenceCity.trim(),
            "seekingText" to draft.seekingText.trim(),
        )

        val education = draft.educationText.trim()
        if (education.isNotEmpty()) data["educationText"] = education
        val educationLevel = draft.educationLevel
        // An UNKNOWN education level is treated like no choice and left out.
        if (educationLevel != null && educationLevel != EducationLevel.UNKNOWN) data["educationLevel"] = educationLevel.code

        draft.marriageTimeline?.let { data["marriageTimeline"] = it.code }
        draft.employmentStatus?.let { data["employmentStatus"] = it.code }
        draft.wealthLevel?.let { data["wealthLevel"] = it.code }

        val childrenCount = draft.childrenCount
        // A count of 0 is still sent as 0.0, but the living arrangement needs at least one child.
        // With childrenCount 0 or null, (childrenCount ?: 0) is 0 and the arrangement is skipped
        // even if it is set.
        if (childrenCount != null) data["childrenCount"] = childrenCount.toDouble()
        if ((childrenCount ?: 0) > 0) {
            draft.livingArrangement?.let { data["livingArrangement"] = it.code }
        }

        val wivesCount = draft.wivesCount
        // Both wife fields depend on isMarried; when it is false, neither is sent, whatever the
        // draft holds. A count of 0 is sent, but its arrangement is not.
        if (isMarried && wivesCount != null) data["wivesCount"] = wivesCount.toDouble()
        if (isMarried && (wivesCount ?: 0) >= 1) {
            draft.wivesArrangement?.let { data["wivesArrangement"] = it.code }
        }

        // Optional catalog ids are sent only when non-empty, and skills only when the list has
        // entries.
        if (draft.religionId.isNotEmpty()) data["religionId"] = draft.religionId
        if (draft.religiousSchoolId.isNotEmpty()) data["religiousSchoolId"] = draft.religiousSchoolId
        if (draft.religiousKnowledgeId.isNotEmpty()) data["religiousKnowledgeId"] = draft.religiousKnowledgeId
        if (draft.skills.isNotEmpty()) data["skills"] = draft.skills

        // The result sets the flags: success marks the form saved and records the snapshot in
        // saveResult, and failure shows the server's message or the French fallback.
        val outcome = profileRepository.upsertProfile(data)
        outcome.onSuccess {
            isSavingFlag.value = true
            saveResult.value = draft
        }.onFailure {
            formError.value = ConvexErrors.getErrorMessageOr("Impossible d'enregistrer votre fiche. Réessayez.", it)
        }
        isSubmitting.value = false
        return outcome.isSuccess
    }

    /** Submits the fiche for review through the verification repository once nothing is missing. */
    internal suspend fun reloadPhotos() {
        // submitCounter counts attempts since the last success and is increased before the
        // completeness check, so a blocked attempt still counts; a successful submit resets it to
        // 0.
        submitCounter.update { it + 1 }
        submitErrorMessage.value = null
        // Either a display name or an address meets the third requirement. When anything is
        // missing, the method returns here without a request and without touching pendingAction.
        if (ProfileUtils.missingProfileItems(hasPhoto.value, hasRealName.value, hasDisplayName.value || hasAddress.value).isNotEmpty()) return
        // Setting SUBMIT closes the gate for requestAction and refreshIfIdle until the call
        // returns; this method does not check the gate itself.
        pendingAction.value = ResumeStatus.SUBMIT
        actionError.value = null
        val outcome = verificationRepository.fetchOnce()
        outcome.onSuccess {
            submitCounter.value = 0
        }.onFailure {
            submitErrorMessage.value = ConvexErrors.getErrorMessageOr("La soumission a échoué. Réessayez.", it)
        }
        // The gate reopens after both success and failure.
        pendingAction.value = null
    }

    /** Keeps one catalog list in sync with the catalog repository within the given scope. */
    internal fun bindOption(scope: CoroutineScope, filter: OptionCategory, sink: MutableStateFlow<List<CatalogItemDto>>) {
        // The collector is launched in the caller's scope, not viewModelScope, so it stops when
        // that scope is cancelled; each call starts another collector for sink.
        scope.launch { CollectFilterAction(this@FicheViewModel, filter, sink)() }
    }

    /** Uploads one picked PDF to the vault, deleting its temporary copy afterwards. */
    internal suspend fun uploadDocumentBytes(uri: Uri): String {
        // Copying runs on the IO dispatcher into a new temp file in the app cache, so the size
        // check and upload work on a local file.
        val file = withContext(Dispatchers.IO) {
            val copy = File.createTempFile("document", ".pdf", appContext.cacheDir)
            try {
                // If the resolver returns no stream, use is skipped and the copy stays an empty
                // file that goes on to the checks below.
                appContext.contentResolver.openInputStream(uri)?.use { input ->
                    copy.outputStream().use { output -> input.copyTo(output) }
                }
            } catch (e: Throwable) {
                // A failed copy deletes the partial file before rethrowing, because the finally
                // below only covers the later steps.
                copy.delete()
                throw e
            }
            copy
        }
        try {
            // The limit is 10 × 1024 × 1024 bytes; a larger file throws FileTooLargeException
            // before any token is requested.
            if (file.length() > 10_485_760L) {
                throw FileTooLargeException()
            }
            // getOrThrow turns a failed token fetch into an exception for the caller, and the
            // finally still deletes the file.
            val token = vaultRepository.loadFieldValue().getOrThrow()
            // Progress values go to uploadIdProgress, which vaultState exposes; the method returns
            // the string that await yields.
            return uploadClient.uploadFile(token, file, "application/pdf").await { uploadIdProgress.value = it }
        } finally {
            // Runs after success, after a size rejection and after any upload failure, so no temp
            // copy outlives the call.
            file.delete()
        }
    }

    /**
     * Starts moving gallery item itemId with the given archive flag; galleryState exposes
     * selectedItemIds as the set of items with a move in flight.
     */
    fun selectItem(itemId: String, archive: Boolean) {
        // A second tap on an item whose move is still in flight is ignored.
        if (itemId in selectedItemIds.value) return
        // The id is added before the call; MoveMediaCoroutine removes it when the call ends.
        selectedItemIds.update { it + itemId }
        // itemError is cleared here and set to the failure message by MoveMediaCoroutine.
        itemError.value = null
        // The move runs in viewModelScope, so selectItem returns at once.
        viewModelScope.launch { MoveMediaCoroutine(this@FicheViewModel, itemId, archive)() }
    }

    /** Runs a user action behind the pending-action gate. */
    fun requestAction(app: ResumeStatus, block: suspend () -> Result<Unit>) {
        // Any running action, including a submit from reloadPhotos, makes this call a no-op; the
        // request is dropped, not queued.
        if (pendingAction.value != null) return
        pendingAction.value = app
        // actionError is cleared for the new action before ActionExecutor receives block and this
        // view model.
        actionError.value = null
        // ActionExecutor clears the gate only after block returns, so it stays closed for the
        // whole action.
        viewModelScope.launch { ActionExecutor(block, this@FicheViewModel)() }
    }

    /**
     * Changes the visibility of item itemId; a second request for the same item is refused while
     * one is pending.
     */
    fun selectOption(itemId: String, visible: Boolean) {
        // Same pattern as selectItem, with selectionError for the message.
        if (itemId in selectedItemsState.value) return
        selectedItemsState.update { it + itemId }
        selectionError.value = null
        // ChangeVisibilityAction gets the item id and the requested visibility.
        viewModelScope.launch { ChangeVisibilityAction(this@FicheViewModel, itemId, visible)() }
    }

    /** Refetches once no action or lock is active. */
    fun refreshIfIdle() {
        // A lock or any pending action skips the refetch entirely; it is not retried unless
        // authState emits again or this is called again.
        if (pendingAction.value != null || isLocked.value) return
        viewModelScope.launch {
            // The fetch result is not used here.
            galleryRepository.fetchOnce()
        }
    }

    /** Starts a form change the collectors ask for (the self-profile gender of a new fiche). */
    internal fun launchRefresh(task: FormChangeTask) {
        // task is passed as the coroutine body, so it runs with the launched coroutine as its
        // scope and is cancelled with viewModelScope.
        viewModelScope.launch(block = task)
    }

    /** Applies one of FicheValueSetter's form edits to the draft. */
    internal fun dispatch(edit: (Any?) -> Any?) = resetState { edit(it) as FicheForm }

    // The form's setters, as the first commit's form calls them: each is FicheValueSetter's kind.
    fun setPublicAlias(value: String) = FicheValueSetter(this, 0)(value)
    /**
     * Kinds run from 0 to 17, then 22 and 23; each setter passes its argument unchanged, together
     * with its kind number.
     */
    fun setIsAnonymous(value: Boolean) = FicheValueSetter(this, 1)(value)
    fun setGender(value: Gender) = FicheValueSetter(this, 2)(value)
    fun setBirthDateText(value: String) = FicheValueSetter(this, 3)(value)
    /**
     * The two setMaritalStatus overloads differ by parameter type: a String? id uses kind 4 and a
     * MaritalStatus? value uses kind 23, and Kotlin chooses one from the argument's static type.
     */
    fun setMaritalStatus(id: String?) = FicheValueSetter(this, 4)(id)
    fun setWivesCount(value: Int?) = FicheValueSetter(this, 5)(value)
    fun setChildrenArrangement(value: LivingArrangement?) = FicheValueSetter(this, 6)(value)
    fun setChildrenCount(value: Int?) = FicheValueSetter(this, 7)(value)
    fun setWivesArrangement(value: PolygamyArrangement?) = FicheValueSetter(this, 8)(value)
    fun setEthnicity(id: String?) = FicheValueSetter(this, 9)(id)
    fun setEducationText(value: String) = FicheValueSetter(this, 10)(value)
    fun setProfessionText(value: String) = FicheValueSetter(this, 11)(value)
    fun setEmploymentStatus(value: EmploymentStatus?) = FicheValueSetter(this, 12)(value)
    fun setWealthLevel(value: LivingStandard?) = FicheValueSetter(this, 13)(value)
    fun setEducation(value: EducationLevel2?) = FicheValueSetter(this, 14)(value)
    fun setResidenceCountry(id: String?) = FicheValueSetter(this, 15)(id)
    fun setPhysicalDescription(value: String) = FicheValueSetter(this, 16)(value)
    fun setResidenceCity(value: String) = FicheValueSetter(this, 17)(value)
    fun setSeekingText(value: String) = FicheValueSetter(this, 22)(value)
    fun setMaritalStatus(value: MaritalStatus?) = FicheValueSetter(this, 23)(value)

    /** Removes the ID document [id] (FicheValueSetter kind 24 launches it). */
    internal suspend fun deleteIdentityJob(id: String) = DeleteIdentityJob(this, id).run()

    /** Applies an edit to the form draft and clears the saved flag. */
    fun resetState(edit: (FicheForm) -> FicheForm) {
        // Any edit clears isSavingFlag, so formState stops showing the form as saved, while
        // saveResult keeps the last saved form.
        needsDraftRefresh = false
        isSavingFlag.value = false
        // update retries edit against the current draft until its compare-and-set succeeds, so
        // concurrent edits are not lost. Because edit may run more than once, it should have no
        // side effects.
        profileDraft.update(edit)
    }

}
/**
 * The alias names the same class, so code that uses either name shares one type.
 */
typealias ProfileFormViewModel = FicheViewModel
