/*
 * Delegates to profileRepository.resumeFromFulfilled and returns its result unchanged.
 */
package app.fiche

class ProfileRefreshAction(private val viewModel: ProfileFormViewModel) {

    suspend operator fun invoke(): Result<Unit> = viewModel.profileRepository.resumeFromFulfilled()
}
