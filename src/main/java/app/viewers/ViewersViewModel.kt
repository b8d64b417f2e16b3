package app.viewers

import androidx.lifecycle.ViewModel
import app.convex.ConvexRepository
import kotlinx.coroutines.flow.MutableStateFlow

/** The viewers' files name this view model PhotoVisibilityCallback. */
typealias PhotoVisibilityCallback = ViewersViewModel

/**
 * Profile viewers: the counts from profileViews:myViewsCount and the unlock state.
 */
class ViewersViewModel(val countsRepository: ConvexRepository) : ViewModel() {
    val uiState = MutableStateFlow(UiState(null, null, false, null, null))
}
