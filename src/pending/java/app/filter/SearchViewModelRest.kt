package app.filter

import app.data.model.ProfileSummary
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// SearchViewModel.openProfile: nothing in the tree calls it, and ProfileSummary, the sink type
// app.flow.L_2 and OpenProfileCoroutine exist nowhere. Kept out of the build.
class SearchViewModelRest(private val viewModel: SearchViewModel) {
    fun openProfile(profile: ProfileSummary, sink: app.flow.L_2<*>) {
        // This is not added to activeJobs, so search() does not cancel it.
        viewModel.viewModelScope.launch(block = OpenProfileCoroutine(viewModel, profile, sink))
    }
}
