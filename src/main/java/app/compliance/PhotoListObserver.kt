/*
 * Streams vault items into the collector's photo branch (mode 2).
 */
package app.compliance

class PhotoListObserver(
    private val viewModel: ComplianceViewModel,
) {
    suspend fun run() {
        viewModel.vaultRepository.observeVaultItems().collect(UiStateCollector(viewModel, 2))
    }
}
