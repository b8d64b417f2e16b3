package app.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.model.NotificationStatus
import app.di.SettingsRepository
import app.push.PushAvailability
import app.theme.ThemeOption
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The settings cards' view model (written from its callers in ScreenContent.kt): the theme kept in
 * [settings], and the notification status given by the push availability of this device.
 */
class SettingsViewModel(private val settings: SettingsRepository, push: PushAvailability) : ViewModel() {
    val theme: StateFlow<ThemeOption> get() = settings.themeMode

    /** Push works (ENABLED), isn't set up in this build (NOT_CONFIGURED), or the device lacks Play services. */
    val notificationStatus: NotificationStatus = when (push) {
        PushAvailability.AVAILABLE -> NotificationStatus.ENABLED
        PushAvailability.NO_FIREBASE -> NotificationStatus.NOT_CONFIGURED
        PushAvailability.NO_PLAY_SERVICES -> NotificationStatus.UNAVAILABLE
    }

    fun setTheme(option: ThemeOption) {
        viewModelScope.launch { settings.setThemeMode(option) }
    }
}
