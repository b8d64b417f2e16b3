/*
 * Feeds each vault item emission into a BrowseStateCollector built with 11.
 */
package app.browse

internal suspend fun BrowseViewModel.watchVault() {
    vaultRepository.observeVaultItems().collect(BrowseStateCollector(this, 11))
}
