/*
 * Collects the vault's observed items into FicheFlowCollector under tag 5, returning only when the
 * flow ends.
 */
package app.connection

class VaultCollector(private val viewModel: FicheViewModel) {
    suspend operator fun invoke() {
        viewModel.vaultRepository.observeVaultItems().collect(FicheFlowCollector(viewModel, 5))
    }
}
