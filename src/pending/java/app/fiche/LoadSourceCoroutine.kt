package app.fiche

private class LoadSourceCoroutine(private val viewModel: FicheViewModel) {
    /**
     * The repository Result is passed through unchanged, and callers handle the failure case.
     */
    suspend operator fun invoke(): Result<Any?> {
        return viewModel.profileRepository.loadSource()
    }
}
