package app.fiche

import kotlinx.coroutines.flow.FlowCollector
import app.data.model.Gender
import app.data.model.IdReviewMineDto
import app.data.model.MyProfileDto
import app.data.model.SelfProfileDto
import app.data.model.DocumentType as VaultDocumentType
import app.data.model.MyGalleryItemDto
import app.data.model.VaultItemDto
import app.data.model.VerificationRequestDto

// Writes successful results of one view-model source, chosen by kind, into the view model's state.
class StateCollector(
    val viewModel: FicheViewModel,
    val kind: Int,
) : FlowCollector<Result<Any?>> {
    /**
     * Every branch acts only on success, so a failed result leaves the existing state as it was.
     */
    override suspend fun emit(value: Result<Any?>) {
        when (kind) {
            0 -> value.onSuccess { result ->
                val profile = result as MyProfileDto?
                viewModel.profile.value = profile
                viewModel.profileLoaded.value = true
                // The form is seeded once. Later profile emissions update profile but never
                // overwrite a form the user may be editing.
                if (!viewModel.formInitialized.value) {
                    var form = ProfileFormMapper.fromDto(profile)
                    // With no stored profile, a known self-profile gender is applied to the draft.
                    // Otherwise needsDraftRefresh is set, so the self-profile branch can apply the
                    // gender once it arrives.
                    if (profile == null) {
                        val gender = viewModel.selfProfile.value?.gender?.takeIf { it != Gender.UNKNOWN }
                        if (gender != null) {
                            form = FicheForms.adapt(form.copy(gender = gender), viewModel.choices.value)
                        } else {
                            viewModel.needsDraftRefresh = true
                        }
                    }
                    viewModel.form.value = form
                    // savedForm is set only from an existing profile, so a new draft has no saved
                    // baseline.
                    if (profile != null) {
                        viewModel.savedForm.value = viewModel.form.value
                    }
                    viewModel.formInitialized.value = true
                }
            }

            1 -> value.onSuccess { result ->
                viewModel.verificationRequest.value = result as VerificationRequestDto?
            }

            2 -> value.onSuccess { result ->
                viewModel.idReview.value = result as IdReviewMineDto?
                viewModel.idReviewLoaded.value = true
            }

            3 -> value.onSuccess { result ->
                @Suppress("UNCHECKED_CAST")
                val items = result as List<VaultItemDto>
                viewModel.vaultItems.value = items
                viewModel.vaultLoaded.value = true
                // A photo counts only if it has a file, and a real name only if its text is not
                // blank.
                viewModel.hasPhoto.value = items.any {
                    it.fieldKey == VaultDocumentType.PHOTO && it.hasFile
                }
                viewModel.hasRealName.value = items.any {
                    it.fieldKey == VaultDocumentType.REAL_NAME && !it.valueText.isNullOrBlank()
                }
            }

            4 -> value.onSuccess { result ->
                viewModel.filters.value = result as List<MyGalleryItemDto>
                viewModel.filtersLoaded.value = true
            }

            else -> value.onSuccess { result ->
                val profile = result as SelfProfileDto?
                viewModel.selfProfile.value = profile
                viewModel.hasDisplayName.value = !profile?.phone.isNullOrBlank()
                viewModel.hasAddress.value = !profile?.whatsapp.isNullOrBlank()
                // The draft refresh runs at most once: the flag is cleared before launching, and
                // only while there is still no profile.
                if (viewModel.needsDraftRefresh && viewModel.profile.value == null) {
                    val gender = profile?.gender?.takeIf { it != Gender.UNKNOWN }
                    if (gender != null) {
                        viewModel.needsDraftRefresh = false
                        val change = FormChange(gender, 1)
                        viewModel.launchRefresh(FormChangeTask(change, viewModel))
                    }
                }
                if (profile != null) {
                    val contactFormInitialized = viewModel.contactFormInitialized
                    val initialized = contactFormInitialized.value
                    val contactForm = viewModel.contactForm
                    val address = profile.whatsapp
                    val displayName = profile.phone
                    val name = profile.displayName
                    // The form counts as edited when a trimmed field differs from the stored profile.
                    var edited = false
                    if (initialized) {
                        val current = contactForm.value
                        if (current.displayName.trim() != name ||
                            current.phone.trim() != (displayName ?: "") ||
                            current.whatsapp.trim() != (address ?: "")
                        ) {
                            edited = true
                        }
                    }
                    // Incoming values replace the contact form unless the user has edited it.
                    // Example: stored name "Ana" and form " Ana " trim to equal, so the form is
                    // reset to "Ana".
                    if (!contactFormInitialized.value || !edited) {
                        contactForm.value = ContactForm(name, displayName ?: "", address ?: "")
                        contactFormInitialized.value = true
                    }
                }
            }
        }
    }
}
