/*
 * Exposes viewModel.reloadStatus as a suspend callable and discards its Boolean result.
 */
package app.fiche

class ReloadStatusAction(private val viewModel: ProfileFormViewModel) {

    suspend operator fun invoke() {
        viewModel.reloadStatus()
    }
}
