package app.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.PaginationController
import app.convex.NotificationApi
import app.data.model.NotificationDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NotificationsViewModel(
    val repository: NotificationApi,
    authState: StateFlow<Boolean>,
) : ViewModel() {

    val activeJob = MutableStateFlow<PaginationController<NotificationDto, NotificationDto>?>(null)
    val notifications: StateFlow<PaginationController<NotificationDto, NotificationDto>?> = activeJob.asStateFlow()
    val loading = MutableStateFlow(false)
    val isMarkingAllSeen: StateFlow<Boolean> = loading.asStateFlow()

    init {
        viewModelScope.launch {
            // Suspends until auth first reports true. If it never does, no controller is created.
            authState.filter { it }.first()
            // The controller requests pages of 20 and runs in viewModelScope.
            activeJob.value = PaginationController(viewModelScope, 20) { req ->
                repository.listNotifications(req)
            }
        }
    }

    /**
     * activeJob is still null if auth never became true, hence the safe call.
     */
    override fun onCleared() { activeJob.value?.cancelRequests() }

    /** Marks [notification] read when it is unseen, in the view model's scope, so opening its target (which leaves the screen) does not cancel it. */
    fun markAsRead(notification: NotificationDto) {
        if (notification.seenAt == null) {
            viewModelScope.launch { markRead(this@NotificationsViewModel, notification.id) }
        }
    }

    fun markAllSeen() {
        // The loading flag goes up before the launch, so a second call made while loading does
        // nothing.
        if (!loading.value) {
            loading.value = true
            viewModelScope.launch {
                ClearLoadingCoroutine(this@NotificationsViewModel)
            }
        }
    }
}
