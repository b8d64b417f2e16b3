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

            2 -> (receiver as SearchPreferencesViewModel).save()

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
