package app.fiche

import app.data.model.OptionCategory
import app.filter.MappedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Nothing is collected until the mapped auth flow has emitted once. Every launch is a child of
 * this scope and is cancelled with it.
 */
internal suspend fun CoroutineScope.launchProfileCollectors(viewModel: FicheViewModel) {
    // Suspends until the mapped auth flow emits its first value.
    MappedFlow(viewModel.authState, 12).first()
    launch { observeProfileState(viewModel) }
    launch { observeMedia(viewModel) }
    // Each collector mirrors one repository flow into view-model state. They run concurrently.
    launch {
        viewModel.verificationRepository.observeStatus().collect { viewModel.verificationState.value = it }
    }
    launch {
        viewModel.vaultRepository.observeVault().collect { viewModel.vaultState.value = it }
    }
    launch {
        viewModel.galleryRepository.observeGallery().collect { viewModel.galleryState.value = it }
    }
    launch {
        // The profile flow feeds the subscription state.
        viewModel.profileRepository.observeProfile().collect { viewModel.subscriptionState.value = it }
    }
    // Option bindings share this scope, so they also start only after the auth wait.
    viewModel.bindOption(this, OptionCategory.MARITAL_STATUS, viewModel.purposeOptionsState)
    viewModel.bindOption(this, OptionCategory.ETHNICITY, viewModel.residenceOptionsState)
    viewModel.bindOption(this, OptionCategory.RESIDENCE_COUNTRY, viewModel.originOptionsState)
    viewModel.bindOption(this, OptionCategory.RELIGION, viewModel.maritalOptionsState)
    viewModel.bindOption(this, OptionCategory.RELIGIOUS_SCHOOL, viewModel.livingAloneOptionsState)
    viewModel.bindOption(this, OptionCategory.RELIGIOUS_KNOWLEDGE, viewModel.relocationOptionsState)
}
