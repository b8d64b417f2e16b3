/*
 * Exposes viewModel.reloadPhotos as a suspend callable with no extra handling.
 */
package app.fiche

class ReloadPhotosAction(private val viewModel: ProfileFormViewModel) {

    suspend operator fun invoke() {
        viewModel.reloadPhotos()
    }
}
