package app.filter

import androidx.lifecycle.viewModelScope
import app.data.model.PublicProfileDto
import app.deck.DeckViewModel
import kotlinx.coroutines.launch

/**
 * An action of the favourites' view model on one profile (written from its one caller, the
 * favourites' card in PageListLambda, which passes [kind] 4: the card's star removes the profile
 * from the favourites).
 */
class ViewModelAction(private val kind: Int, private val viewModel: DeckViewModel, private val profile: PublicProfileDto) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch { viewModel.toggleFavorite(profile.id) }
    }
}
