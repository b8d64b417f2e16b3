/*
 * Reloads the status, and the photos only when that returns true. The finally block clears
 * isLocked even after exceptions or cancellation.
 */
package app.fiche

class ToggleLoadingAction(private val viewModel: ProfileFormViewModel) {

    suspend operator fun invoke() {
        try {
            if (viewModel.reloadStatus()) {
                viewModel.reloadPhotos()
            }
        } finally {
            viewModel.isLocked.value = false
        }
    }
}
