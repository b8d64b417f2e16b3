package app.di

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat2.ChatComponents
import app.chat2.ContentScreen
import app.ralretor.updateViewModel
import app.theme.AppTheme
import app.theme.ThemeMode
import app.ui.profile.isNightMode
import app.update.UpdatePrompt
import app.util3.AppUtils

class UpdateScreenContent(
    private val kind: Int,
    private val component: AppContainer
) {
    @Composable
    operator fun invoke() {
        // Kind 0 draws the chat content; any other kind wraps a kind-0 instance in AppTheme.
        if (kind == 0) {
            val savedFlag = rememberSaveable { mutableStateOf(false) }
            // The version gate's update prompt over the shell, signed in or out; the saved flag
            // is its "later".
            val context = LocalContext.current.applicationContext
            val updates = viewModel { updateViewModel(context, component) }
            Box(modifier = Modifier.fillMaxSize()) {
                ChatComponents.ContentScreen(component)
                // The notification permission's request and dialog, then the update prompt, over
                // the shell (the first commit's content box draws them in this order).
                AppUtils.NotificationPermissionPrompt()
                UpdatePrompt(updates, savedFlag)
            }
        } else {
            // collectAsState recomposes on every theme setting change, so the theme switches
            // without a restart.
            val themeMode = component.settingsRepository.value.themeMode.collectAsState().value
            // SYSTEM follows the device night mode; LIGHT and DARK override it.
            val darkTheme = when (themeMode) {
                ThemeMode.SYSTEM -> isNightMode()
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
            }
            AppTheme(darkTheme) {
                UpdateScreenContent(0, component)()
            }
        }
    }
}
