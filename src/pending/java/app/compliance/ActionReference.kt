/*
 * Acts as a zero-argument callback that runs one view-model action chosen by kind. kind 0 and 1
 * clear compliance errors, 2 saves search criteria, 3 to 6 move or restart the browse deck, 7 to
 * 19 act on the fiche, 20 loads notifications and 21 and above clear viewer messages. Each branch
 * casts receiver to the type it expects, so a kind paired with the wrong receiver throws
 * ClassCastException. Branches that launch work set their busy flag synchronously before the
 * launch, so a repeated tap finds the flag set and does nothing.
 */
package app.compliance

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.criteria.SearchPreferencesViewModel
import app.browse.BrowseViewModel
import app.fiche.ContactForm
import app.fiche.FicheViewModel
import app.fiche.ResumeStatus
import app.data.model.SelfProfileDto
import app.fiche.FetchSourceCoroutine
import app.fiche.ProfileFetchAction
import app.fiche.ProfileRefreshAction
import app.fiche.ReloadStatusAction
import app.fiche.SaveContactAction
import app.fiche.ToggleLoadingAction
import app.fiche.LoadDataAction
import app.notifications.NotificationsViewModel
import app.notifications.ClearLoadingCoroutine
import app.viewers.ViewersViewModel
import app.data.model.Gender
import app.criteria.EnumComparator
import app.criteria.SaveCriteriaCoroutine

// Runs the view-model action selected by kind on the bound receiver.
class ActionReference(private val kind: Int, private val receiver: Any) : () -> Unit {

    /**
     * The kind defaults to 18, which clears pendingRequest and needs a FicheViewModel.
     */
    constructor(receiver: Any) : this(18, receiver)

    /**
     * Overload resolution picks this constructor only when the argument's static type is
     * SearchPreferencesViewModel; other types get kind 18.
     */
    constructor(receiver: SearchPreferencesViewModel) : this(2, receiver)

    override operator fun invoke() {
        when (kind) {
            0 -> {
                val p = receiver as ComplianceViewModel
                p.uiState.update {
                    it.copy(
                        photoError = null
                    )
                }
            }

            1 -> {
                val p = receiver as ComplianceViewModel
                p.uiState.update {
                    it.copy(
                        idError = null
                    )
                }
            }

            2 -> {
                val p = receiver as SearchPreferencesViewModel
                if (!p.saving.value) {
                    p.saved.value = false
                    p.errorMessage.value = null
                    // The ids of statuses whose code is "MARIE" are the polygamous statuses, which
                    // get the co-wife fields and skip the living-with-children rule.
                    val polyId = p.maritalStatuses.value.filter {
                        it.code == "MARIE"
                    }.map {
                        it.itemId
                    }.toSet()
                    val form2 = p.form.value
                    // For example, a non-MARIE status with acceptsPartnerChildren true,
                    // maxPartnerChildren 2 and acceptsLivingWithPartnerChildren null fails the
                    // check; setting the maximum to 0 or acceptsPartnerChildren to false passes.
                    val missingLiving = form2.statusPrefs.any { (statusId, sp) ->
                        statusId !in polyId && sp.acceptsPartnerChildren != false && (sp.maxPartnerChildren ?: 0) > 0 && sp.acceptsLivingWithPartnerChildren == null
                    }
                    if (missingLiving) {
                        p.errorMessage.value =
                            "Pour chaque statut non marié où vous fixez un nombre d'enfants accepté, précisez si vous acceptez de vivre avec ces enfants sous le même toit."
                        // Returning before saving is set leaves the form ready to submit again
                        // once the answer is filled in.
                        return
                    }
                    p.saving.value = true
                    val isWife = p.selectedProfile.value == Gender.FEMME
                    // Only a FEMME profile keeps MARIE statuses; for other profiles those statuses
                    // leave both the preferences and soughtMaritalStatusIds.
                    val kept = if (isWife) form2.statusPrefs else form2.statusPrefs.filterKeys { it !in polyId }
                    val statusPrefWires = kept.map { (statusId, sp) ->
                        val isPolygamous = statusId in polyId
                        buildMap {
                            put("maritalStatusId", statusId)
                            sp.acceptsPartnerChildren?.let { put("acceptsPartnerChildren", it) }
                            // An explicit false means no children are accepted, so the count is
                            // left out even when one is stored.
                            val zero = sp.acceptsPartnerChildren == false
                            val count = sp.maxPartnerChildren
                            // The count is sent as a Double. A non-MARIE status with true, 2 and
                            // true gives maritalStatusId, acceptsPartnerChildren true,
                            // maxPartnerChildren 2.0 and acceptsLivingWithPartnerChildren true.
                            if (!zero && count != null) put("maxPartnerChildren", count.toDouble())
                            if (!isPolygamous && !zero && (count ?: 0) > 0) {
                                sp.acceptsLivingWithPartnerChildren?.let {
                                    put(
                                        "acceptsLivingWithPartnerChildren", it
                                    )
                                }
                            }
                            // maxCoWives and polygamyArrangement are sent only for MARIE statuses
                            // of a FEMME profile, and only when they are set.
                            if (isPolygamous && isWife) sp.maxCoWives?.let { put("maxCoWives", it.toDouble()) }
                            if (isPolygamous && isWife) sp.polygamyArrangement?.let {
                                put(
                                    "polygamyArrangement", it.code
                                )
                            }
                        }
                    }
                    val body = buildMap {
                        put(
                            "soughtMaritalStatusIds", kept.keys.toList()
                        )
                        // Sorting with an EnumComparator gives the enum lists a fixed order,
                        // whatever order the sets hold.
                        put("soughtAgeBands", form2.ageBands.sortedWith(EnumComparator(0)).map { it.value })
                        put("soughtCountryIds", form2.countryIds.toList())
                        put("soughtEthnicityIds", form2.ethnicityIds.toList())
                        // This key is always sent as an empty list.
                        put("soughtMarriageTimelines", emptyList<String>())
                        put("soughtReligionIds", form2.religionIds.toList())
                        put("soughtReligiousSchoolIds", form2.religiousSchoolIds.toList())
                        put("soughtReligiousKnowledgeIds", form2.religiousKnowledgeIds.toList())
                        put("soughtEducationLevels", form2.educationLevels.sortedWith(EnumComparator(1)).map { it.code })
                        put("soughtEmploymentStatuses", form2.employmentStatuses.sortedWith(EnumComparator(2)).map { it.code })
                        put("soughtWealthLevels", form2.wealthLevels.sortedWith(EnumComparator(3)).map { it.code })
                        // The statusPreferences key is left out entirely when no status remains.
                        if (statusPrefWires.isNotEmpty()) put("statusPreferences", statusPrefWires)
                        // A city that is empty after trimming is left out rather than sent as an
                        // empty string.
                        val cityTrimmed = form2.city.trim().toString().ifEmpty { null }
                        if (cityTrimmed != null) put("soughtCity", cityTrimmed)
                    }
                    // saving stays true when this returns; nothing in this branch resets it.
                    p.viewModelScope.launch {
                        SaveCriteriaCoroutine(p, body)
                    }
                }
            }

            3 -> {
                val p = receiver as BrowseViewModel
                // Steps back one card, staying at 0; bumpGeneration runs even when the value did
                // not change.
                p.generation.update {
                    if (it > 0) it - 1 else it
                }
                p.bumpGeneration()
            }

            4 -> {
                val p = receiver as BrowseViewModel
                p.generation.update {
                    // Steps forward, stopping at the last index: with 3 cards a generation of 2
                    // stays 2. With no cards the limit is -1, so the value never grows.
                    if (it < p.cards.value.size - 1) it + 1 else it
                }
                p.bumpGeneration()
            }

            // Kinds 5 and 6 both restart the deck.
            5 -> {
                val p = receiver as BrowseViewModel
                p.restartDeck()
            }

            6 -> {
                val p = receiver as BrowseViewModel
                p.restartDeck()
            }

            7 -> {
                val p = receiver as FicheViewModel
                // The casts assume itemsState holds a ContactForm and itemState holds a
                // SelfProfileDto or null.
                val form2 = p.itemsState.value as ContactForm
                val self = p.itemState.value as SelfProfileDto?
                val changed = self != null && (form2.displayName.trim().toString() != self.displayName || form2.phone.trim().toString() != (self.phone
                    ?: "") || form2.whatsapp.trim().toString() != (self.whatsapp ?: ""))
                // A save needs a stored profile, a change from it and a non-blank display name.
                // Fields are trimmed, and a null stored phone or whatsapp counts as "", so a form
                // phone of "  " against a null phone is not a change.
                if (!p.isSaving.value && changed && !form2.displayName.isBlank()) {
                    p.isSaving.value = true
                    p.saveError.value = null
                    p.viewModelScope.launch {
                        SaveContactAction(p, form2)()
                    }
                }
            }

            8 -> {
                val p = receiver as FicheViewModel
                // Kinds 8 to 11 each pass requestAction a ResumeStatus and, as a lambda, the
                // follow-up coroutine that goes with that status.
                p.requestAction(
                    app = ResumeStatus.PAUSE
                ) {
                    FetchSourceCoroutine(p)()
                }
            }

            9 -> {
                val p = receiver as FicheViewModel
                p.requestAction(
                    app = ResumeStatus.RESUME
                ) {
                    ProfileFetchAction(p)()
                }
            }

            10 -> {
                val p = receiver as FicheViewModel
                p.requestAction(
                    app = ResumeStatus.UNPUBLISH
                ) {
                    LoadDataAction(p)()
                }
            }

            11 -> {
                val p = receiver as FicheViewModel
                p.requestAction(
                    app = ResumeStatus.RESUME_FULFILLED
                ) {
                    ProfileRefreshAction(p)()
                }
            }

            12 -> {
                (receiver as FicheViewModel).actionError.value = null
            }

            13 -> {
                val p = receiver as FicheViewModel
                // The reload is skipped while a submission is running or the fiche is locked.
                if (!p.isSubmitting.value && !p.isLocked.value) {
                    p.viewModelScope.launch {
                        ReloadStatusAction(p)()
                    }
                }
            }

            14 -> {
                (receiver as FicheViewModel).refreshIfIdle()
            }

            15 -> {
                val p = receiver as FicheViewModel
                // This also needs no pending action, and it sets isLocked before launching so that
                // kinds 13 and 15 both refuse while it runs.
                if (!p.isSubmitting.value && !p.isLocked.value && p.pendingAction.value == null) {
                    p.isLocked.value = true
                    p.viewModelScope.launch {
                        ToggleLoadingAction(p)()
                    }
                }
            }

            16 -> {
                (receiver as FicheViewModel).selectionError.value = null
            }

            17 -> {
                (receiver as FicheViewModel).uploadError.value = null
            }

            18 -> {
                (receiver as FicheViewModel).pendingRequest.value = null
            }

            19 -> {
                (receiver as FicheViewModel).itemError.value = null
            }

            20 -> {
                val p = receiver as NotificationsViewModel
                // The loading flag goes up before the launch, so a second call made while loading
                // does nothing.
                if (!p.loading.value) {
                    p.loading.value = true
                    p.viewModelScope.launch {
                        ClearLoadingCoroutine(p)
                    }
                }
            }

            21 -> {
                val p = receiver as ViewersViewModel
                // Kind 21 and every kind above it clear both viewer messages in one state update.
                p.uiState.update { it.copy(successMessage = null, errorMessage = null) }
            }

            else -> {
                val p = receiver as ViewersViewModel
                p.uiState.update { it.copy(successMessage = null, errorMessage = null) }
            }
        }
    }
}
