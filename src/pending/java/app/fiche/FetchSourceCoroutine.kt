package app.fiche

private class FetchSourceCoroutine(private val viewModel: FicheViewModel) {
    /**
     * Same pass-through as LoadSourceCoroutine, but it calls fetchSource instead.
     */
    suspend operator fun invoke(): Result<Any?> {
        return viewModel.profileRepository.fetchSource()
    }
}
