/*
 * Delegates to profileRepository.resumeMine and returns its result unchanged.
 */
package app.fiche

class ProfileFetchAction(private val viewModel: ProfileFormViewModel) {

    suspend operator fun invoke(): Result<Unit> = viewModel.profileRepository.resumeMine()
}
