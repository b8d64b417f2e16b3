package app.subscription

import androidx.compose.runtime.Composable
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton

/**
 * The action of the "Souscription impossible" banner (the compiler merged it into
 * SubscribeSectionContent as case 0): "Fermer" clears the subscribe error.
 */
@Composable
fun SubscriptionRetryAction(viewModel: CaptureViewModel) {
    ActionButton("Fermer", { viewModel.dismissSubscribeError() }, style = ButtonStyle.GHOST, size = ButtonSize.SM)
}
