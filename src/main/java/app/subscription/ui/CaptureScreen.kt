package app.subscription.ui

import androidx.compose.runtime.Composable
import app.subscription.CaptureViewModel
import app.util.MyPacksScreen

/**
 * The subscription screen (the graph's AbonnementRoute, "Formules & paiement"): the packs screen
 * the first commit draws as MyPacksScreen, with the same three parameters. [onOpen] navigates to a
 * route string the screen chooses.
 */
@Composable
fun CaptureScreen(viewModel: CaptureViewModel, onBack: () -> Unit, onOpen: (String) -> Unit) {
    MyPacksScreen(viewModel, onBack, onOpen)
}
