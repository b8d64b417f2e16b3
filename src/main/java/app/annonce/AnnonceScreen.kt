/*
 * Renders a scrollable settings page under a top bar whose back arrow calls onBack, with the cards
 * spaced 16 dp apart inside the scaffold's padding. The caller's AnnonceActions supplies the UI
 * state for the last card. A SettingsViewModel built in place drives the theme and notification
 * cards. Whether the notification prompt appears is decided from the system's notification setting
 * when the screen first composes.
 */
package app.annonce

import app.ui.PasswordIcons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import app.notifications.pushAvailability
import app.pdf.getAppComponent
import app.screens.AnnonceActions
import app.screens.NotificationPromptCardContent
import app.screens.NotificationStatusCardContent
import app.screens.SettingsViewModel
import app.screens.ThemeCardContent
import app.ui.components.AppCard
import app.filter.ListingContent

/**
 * The settings screen (the graph's ParametresRoute; written from its caller and its view model, no
 * body of it is in the tree): the first commit's settings cards (theme, notification status, the
 * notification prompt while the app's notifications are off) above the sign-out of this device,
 * ListingContent's logout card.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnnonceScreen(viewModel: AnnonceActions, onBack: () -> Unit) {
    // The State object itself, not its value, goes to ListingContent below, so that card reads the
    // latest UI state on its own.
    val state = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The lambda runs only when no SettingsViewModel exists yet for the current
    // ViewModelStoreOwner, so later recompositions reuse the same instance. It is built from the
    // application context, not the composition's context.
    val settings = viewModel {
        SettingsViewModel(context.getAppComponent().settingsRepository.value, context.applicationContext.pushAvailability())
    }
    val theme = settings.theme.collectAsState()
    // This remember has no key, so areNotificationsEnabled is checked only on first composition.
    // Enabling notifications elsewhere does not hide the prompt until this state changes or the
    // screen is composed anew.
    val showPrompt = remember { mutableStateOf(!NotificationManagerCompat.from(context).areNotificationsEnabled()) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Param\u00e8tres") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(PasswordIcons.arrowBackIcon(), contentDescription = "Retour") }
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            AppCard { ThemeCardContent(settings, theme) }
            AppCard { NotificationStatusCardContent(settings, context) }
            // The prompt card receives this same MutableState, so if that card sets it to false,
            // the prompt disappears on the next recomposition.
            if (showPrompt.value) AppCard { NotificationPromptCardContent(showPrompt, context) }
            AppCard { ListingContent(state, viewModel, context, 1).Content() }
        }
    }
}
