/*
 * Renders one pending subscription request per lazy row, passing the same title, subtitle and view
 * model to every card.
 */
package app.subscription

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.data.model.PendingSubscriptionDto

/**
 * Rendu d'une ligne de demande d'abonnement en attente via [PendingSubscriptionCard].
 */
class PackDetailContent(
    val items: List<PendingSubscriptionDto>,
    val title: String,
    val subtitle: String,
    val viewModel: CaptureViewModel,
    val uiState: State<UiState>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // Reading uiState.value here makes the row recompose whenever the screen state changes.
        PendingSubscriptionCard(items[index], title, subtitle, uiState.value, viewModel)
    }
}
