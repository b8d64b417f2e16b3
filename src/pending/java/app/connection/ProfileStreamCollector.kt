package app.connection

import app.convex.ProfileSyncCollector
import app.stream.ProducerFlow

class ProfileStreamCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        // Index 2 tags the profile sync stream for FicheFlowCollector.
        ProducerFlow(ProfileSyncCollector(viewModel.profileRepository, null)).collect(FicheFlowCollector(viewModel, 2))
    }
}
