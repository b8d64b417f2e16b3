package app.navigation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.components.EmptyState as StateMessage
import threads.UiState

/**
 * Empty-state message of the discussions list: the "no discussion yet" text
 * when connected and not offline, the offline text otherwise.
 */
@Composable
internal fun LazyItemScope.DiscussionTabContent(isConnected: Boolean, uiState: State<UiState>) {
    // Both checks are needed: a connected device whose UI state is offline still gets the offline
    // text.
    if (isConnected && !uiState.value.isOffline) {
        StateMessage(
            title = "Aucune discussion",
            message = "Une discussion s'ouvre dès qu'une demande de mise en relation est acceptée.",
        )
    } else {
        StateMessage(
            title = "Discussions indisponibles hors ligne",
            message = "Aucune discussion n'a encore été enregistrée sur cet appareil. " +
                "Reconnectez-vous pour les charger.",
        )
    }
}
