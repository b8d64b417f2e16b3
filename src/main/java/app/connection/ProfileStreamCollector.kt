/*
 * Collects syncProfile from the profile repository into FicheFlowCollector under tag 2.
 */
package app.connection


class ProfileStreamCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        viewModel.profileRepository.syncProfile().collect(FicheFlowCollector(viewModel, 2))
    }
}
