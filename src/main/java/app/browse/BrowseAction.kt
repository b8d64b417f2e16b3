/*
 * Runs one of two actions on a profile card. Branch 0 flips the profile's selection at once and
 * saves it in the background. Any other branch hides the profile.
 */
package app.browse

import androidx.lifecycle.viewModelScope
import app.data.model.PublicProfileDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BrowseAction(
    private val viewModel: BrowseViewModel,
    private val profile: PublicProfileDto,
    private val branch: Int,
) : () -> Unit {
    override fun invoke() {
        when (branch) {
            0 -> {
                val next = profile.id
                // True when the id is not currently shown as selected, so the stored entry inverts
                // what matchUiState shows now: an id already in it gets false and drops out.
                val original = next !in viewModel.matchUiState.value
                viewModel.selections.update { it + (next to original) }
                viewModel.viewModelScope.launch {
                    viewModel.saveProfileSelection(next)
                }
            }
            else -> viewModel.dismissProfile(profile.id)
        }
    }
}
