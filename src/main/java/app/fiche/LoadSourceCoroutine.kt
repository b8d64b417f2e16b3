/*
 * Returns the result of markFulfilled unchanged, without handling its failure.
 */
package app.fiche

internal class LoadSourceCoroutine(private val viewModel: FicheViewModel) {
    suspend operator fun invoke(): Result<Unit> {
        return viewModel.profileRepository.markFulfilled()
    }
}
