/*
 * Collects the profile repository's feed into FicheFlowCollector under tag 1.
 */
package app.connection

class ProfileStateCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        viewModel.profileRepository.feedFlow().collect(FicheFlowCollector(viewModel, 1))
    }
}
