package app.fiche

import app.data.model.OptionCategory
import dev.convex.android.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Nothing is collected until the auth state reads signed in. Every launch is a child of
 * this scope and is cancelled with it.
 */
internal suspend fun CoroutineScope.launchProfileCollectors(viewModel: FicheViewModel) {
    // Suspends until the auth state first reads signed in.
    viewModel.authState.first { it is AuthState.Authenticated<*> }
    launch(block = ObserveStateJob(viewModel))
    // Each collector mirrors one repository flow into view-model state. They run concurrently.
    launch {
        viewModel.vaultRepository.observeVaultItems().collect(StateCollector(viewModel, 3))
    }
    launch {
        // The gallery list feeds galleryState; the subscription hands plain lists, which the
        // collector takes as results.
        viewModel.galleryRepository.observeItems().collect { StateCollector(viewModel, 4).emit(Result.success(it)) }
    }
    launch {
        // The ID document's review feeds idReview (and idReviewLoaded).
        viewModel.verificationRepository.observeWithRetry().collect { StateCollector(viewModel, 2).emit(it as Result<Any?>) }
    }
    launch {
        // The own profile feeds the contact form and the draft's gender.
        viewModel.profileRepository.mineFlow().collect(StateCollector(viewModel, 5))
    }
    // Option bindings share this scope, so they also start only after the auth wait.
    viewModel.bindOption(this, OptionCategory.MARITAL_STATUS, viewModel.maritalStatusOptionsState)
    viewModel.bindOption(this, OptionCategory.ETHNICITY, viewModel.ethnicityOptionsState)
    viewModel.bindOption(this, OptionCategory.RESIDENCE_COUNTRY, viewModel.countryOptionsState)
    viewModel.bindOption(this, OptionCategory.RELIGION, viewModel.religionOptionsState)
    viewModel.bindOption(this, OptionCategory.RELIGIOUS_SCHOOL, viewModel.religiousSchoolOptionsState)
    viewModel.bindOption(this, OptionCategory.RELIGIOUS_KNOWLEDGE, viewModel.religiousKnowledgeOptionsState)
}
