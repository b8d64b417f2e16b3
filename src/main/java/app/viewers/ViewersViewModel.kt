package app.viewers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.PaginationController
import app.compliance.ActionReference
import app.convex.ConvexRepository
import app.convex.SyncRepository
import app.data.model.ProfileViewerDto
import app.ralretor.AccountState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The viewers' files name this view model PhotoVisibilityCallback. */
typealias PhotoVisibilityCallback = ViewersViewModel

/**
 * Profile viewers: the counts from profileViews:myViewsCount, the token balance, the visitors'
 * pages (profileViews:myViewers) and the unlock state. Once signed in ([authState]),
 * LoadDataLambda starts them.
 */
class ViewersViewModel(
    val countsRepository: ConvexRepository,
    val balanceRepository: SyncRepository,
    authState: Flow<*>,
) : ViewModel() {
    val uiState = MutableStateFlow(UiState(null, null, false, null, null))

    /** The visitors' pages; null until signed in. */
    val pagination = MutableStateFlow<PaginationController<ProfileViewerDto, ProfileViewerDto>?>(null)
    val visitors: StateFlow<PaginationController<ProfileViewerDto, ProfileViewerDto>?> get() = pagination

    init {
        viewModelScope.launch { with(LoadDataLambda(authState, this@ViewersViewModel)) { invokeSuspend() } }
    }

    /** Asks [controller] for the tokens, then unlocks the [lockedCount] hidden visitors. */
    fun unlockVisitors(scope: CoroutineScope, controller: AccountState, lockedCount: Int, unlockCost: Int) {
        scope.launch { UnlockSuspendLambda(controller, lockedCount, unlockCost, this@ViewersViewModel).invokeSuspend() }
    }

    fun dismissMessages() = ActionReference(21, this)()

    override fun onCleared() { pagination.value?.cancelRequests() }
}
