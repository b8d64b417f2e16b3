package app.fiche

internal class FetchSourceCoroutine(private val viewModel: FicheViewModel) {
    /**
     * Same pass-through as LoadSourceCoroutine, but it calls pauseMine instead.
     */
    suspend operator fun invoke(): Result<Unit> {
        return viewModel.profileRepository.pauseMine()
    }
}
