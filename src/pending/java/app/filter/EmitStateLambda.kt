/*
 * Turns a positional argument array into one emitted value. The array layout depends on the flow,
 * and caseId selects which layout to read. Most branches cast each slot to its expected type and
 * then build a state object, or a plain Boolean for case 5. Cases 0, 2 and 4 pass the whole array
 * to other builders instead. Every index read must match the order in which the caller packed the
 * array; a mismatch fails at the cast, not at compile time. The fallback branch emits nothing of
 * its own and only runs the supplied block.
 */
package app.filter

import app.browse.BrowseUiState
import app.connection.ActionState
import app.connection.UiState as ConnectionUiState
import app.connection.findPhotoStatus
import app.criteria.CriteriaForm
import app.criteria.UiState as CriteriaUiState
import app.data.model.CatalogItemDto
import app.data.model.Gender
import app.data.model.IdReviewMineDto
import app.data.model.MyProfileDto
import app.data.model.PublicProfileDto
import app.data.model.SearchPreferencesDto
import app.data.model.SelfProfileDto
import app.data.model.VerificationRequestDto
import app.data.model.PlatformRulesDto
import app.data.model.EntitlementDto
import app.data.model.PlatformPricingDto
import app.data.model.AnnonceStatus
import app.data.model.GalleryItemKind2
import app.data.model.MyGalleryItemDto
import app.data.model.MyRequestDto
import app.data.model.VaultItemDto
import app.fiche.ContactForm
import app.fiche.FicheForm
import app.fiche.GalleryState
import app.fiche.PrivateState
import app.fiche.UiState as FicheUiState
import app.fiche.ResumeStatus
import app.state.StateHolderLike
import app.status.IdleStatus
import app.status.Status
import kotlinx.coroutines.flow.FlowCollector

/**
 * Builds the state of one of the combined flows from [args] and emits it; [caseId] selects the flow.
 * The last branch instead runs [block] with the value held by [holder].
 */
private suspend fun FlowCollector<Any?>.emitState(caseId: Int, args: Array<Any?>, holder: Any?, block: Any?) {
    // Any caseId outside 0 to 8 goes to the else branch. There, holder and block must be non-null
    // and of the cast types, or the cast throws.
    when (caseId) {
        0 -> emit(searchUiState(args))
        1 -> {
            // An empty array emits IdleStatus, since firstOrNull finds nothing and the elvis falls
            // back to it.
            val states = args as Array<Status>
            // The first status that is not idle wins
            emit(states.firstOrNull { it != IdleStatus } ?: IdleStatus)
        }
        2 -> emit(app.connection.ficheUiState(args))
        3 -> {
            val hasActiveListing = args[0] as Boolean
            val myForm = args[1] as CriteriaForm
            val searchPrefs = args[2] as SearchPreferencesDto?
            val myGender = args[3] as Gender?
            val maritalStatuses = args[4] as List<CatalogItemDto>
            val wilayas = args[5] as List<CatalogItemDto>
            val sectors = args[6] as List<CatalogItemDto>
            val ageRanges = args[7] as List<CatalogItemDto>
            val sexes = args[8] as List<CatalogItemDto>
            val religions = args[9] as List<CatalogItemDto>
            val loading = args[10] as Boolean
            val saving = args[11] as Boolean
            val error = args[12] as String?
            val effectivePrefs = searchPrefs?.derivedSoughtGender?.takeIf { it != Gender.UNKNOWN }
                ?: when (myGender) {
                    Gender.HOMME -> Gender.FEMME
                    Gender.FEMME -> Gender.HOMME
                    else -> null
                }
            // This comes from the user's own gender, while the state's myGender field below
            // receives the sought gender computed above, not myGender.
            val isFemme = myGender == Gender.FEMME
            // The "MARIE" status is not offered to men
            val filteredMaritalStatuses = if (myGender == Gender.HOMME) {
                // The match is an exact comparison on the code string. Users whose gender is
                // FEMME, null or anything else get the full list unchanged.
                maritalStatuses.filter { item -> item.code != "MARIE" }
            } else {
                maritalStatuses
            }
            emit(
                CriteriaUiState(
                    hasActiveListing = hasActiveListing,
                    myForm = myForm,
                    myGender = effectivePrefs,
                    isFemme = isFemme,
                    maritalStatuses = filteredMaritalStatuses,
                    wilayas = wilayas,
                    sectors = sectors,
                    ageRanges = ageRanges,
                    sexes = sexes,
                    religions = religions,
                    loading = loading,
                    saving = saving,
                    error = error
                )
            )
        }
        4 -> emit(BrowseUiState.of(args))
        5 -> {
            val results = args[0] as List<PublicProfileDto>
            val creditsAvailable = args[1] as Int
            val ficheCompleted = args[2] as Boolean
            val loading = args[3] as Boolean
            val searching = args[4] as Boolean
            // True only while loading, with the fiche incomplete and no search running, and with
            // at most 3 more results than credits. For example, 5 results and 3 credits give 2, so
            // it emits true. 10 results and 3 credits give 7, so it emits false. Having more
            // credits than results gives a negative difference, which also passes.
            emit(
                loading && !ficheCompleted && !searching && results.size - creditsAvailable <= 3
            )
        }
        6 -> {
            val hasSelf = args[0] as Boolean
            val self = args[1] as MyProfileDto?
            val verification = args[2] as VerificationRequestDto?
            val form = args[3] as FicheForm
            val relationIdMap = args[4] as Map<String, String>
            val wilayas = args[5] as List<CatalogItemDto>
            val sectors = args[6] as List<CatalogItemDto>
            val maritalStatuses = args[7] as List<CatalogItemDto>
            val religions = args[8] as List<CatalogItemDto>
            val ageRanges = args[9] as List<CatalogItemDto>
            val sexes = args[10] as List<CatalogItemDto>
            val loading = args[11] as Boolean
            val saving = args[12] as Boolean
            val error = args[13] as String?
            val resume = args[14] as ResumeStatus?
            val myAnnonceStatus = args[15] as String?
            val iAmMarried = args[16] as Boolean
            val hasPhoneProofId = args[17] as Boolean
            val hasMyPhotoId = args[18] as Boolean
            val hasApprovedPhoto = args[19] as Boolean
            val progressCount = args[20] as Int
            val healthPrompt = args[21] as String?
            val showDiscard = args[22] as Boolean
            // The constructor below takes values by position in its own order, not the args order.
            // For example, iAmMarried from index 16 goes fourth, and form and saved come after
            // healthPrompt. Any change to either side must keep the two aligned.
            val saved = args[23] as FicheForm?
            emit(
                FicheUiState(
                    hasSelf, self, verification, iAmMarried, hasApprovedPhoto, hasPhoneProofId, hasMyPhotoId,
                    progressCount, healthPrompt, form, saved, relationIdMap, wilayas, sectors, maritalStatuses,
                    religions, ageRanges, sexes, loading, saving, error, resume, myAnnonceStatus, showDiscard
                )
            )
        }
        7 -> {
            // Indices 7 and 8 are read first because the dirty check below needs them.
            val privateProfile = args[7] as SelfProfileDto?
            val contactForm = args[8] as ContactForm
            // The contact form differs from the saved profile
            val contactDirty = if (privateProfile == null) {
                false
            } else {
                contactForm.displayName.trim() != privateProfile.displayName ||
                    contactForm.phone.trim() != privateProfile.phone.orEmpty() ||
                    contactForm.whatsapp.trim() != privateProfile.whatsapp.orEmpty()
            }
            // All three conditions must hold. Because && short-circuits, index 14 is only read and
            // cast when the first two are true.
            val hasPrivate = args[0] as Boolean && privateProfile != null && args[14] as Boolean
            val vaultItems = args[1] as List<VaultItemDto>
            val uploading = args[2] as Boolean
            val relations = args[3] as Boolean
            val pending = args[4] as Boolean
            val selectedIds = args[5] as Set<String>
            val startingConversation = args[6] as String?
            val savingContact = args[9] as Boolean
            val deleting = args[10] as Boolean
            val error = args[11] as String?
            val dismissed = args[12] as Set<String>
            val idReview = args[13] as IdReviewMineDto?
            val banner = args[15] as String?
            val uploadProgress = args[16] as Float?
            val downloadProgress = args[17] as Float?
            val progressLabel = args[18] as String?
            emit(
                PrivateState(
                    hasPrivate, vaultItems, uploading, relations, uploadProgress, downloadProgress, progressLabel,
                    pending, selectedIds, dismissed, startingConversation, idReview, banner, contactForm,
                    contactDirty, savingContact, deleting, error
                )
            )
        }
        // As in the fiche case, GalleryState takes its values positionally. uploadProgress is read
        // from index 6 but passed fourth, ahead of the deleting and refreshing sets.
        8 -> {
            val ready = args[0] as Boolean
            val items = args[1] as List<MyGalleryItemDto>
            val failCode = args[2] as GalleryItemKind2?
            val deleting = args[3] as Set<String>
            val refreshing = args[4] as Set<String>
            val banner = args[5] as String?
            val uploadProgress = args[6] as Float?
            emit(
                GalleryState(ready, items, failCode, uploadProgress, deleting, refreshing, banner)
            )
        }
        else -> (block as suspend (Any?) -> Unit).invoke((holder as StateHolderLike).value)
    }
}
