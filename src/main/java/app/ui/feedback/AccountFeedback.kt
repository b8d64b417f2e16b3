package app.ui.feedback

import app.ui.EndButtonCache
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.convex.MatchRequestService
import app.ralretor.AccountState
import app.ralretor.TokenSheetContent
import app.subscription.CaptureViewModel
import org.ixnoro.app.IxnoroApp

/** The token spend prompt of a screen, kept across recompositions. */
@Composable
fun rememberAccountState(): AccountState = remember { AccountState() }

/**
 * Shows the token sheet while [state] holds a spend request; the sheet's answer (or dismissing it,
 * which answers false) goes back to the waiting spend. The balance is the month's quota left plus
 * the bonus credits, as the shell counts them; the shop is the packs screen's view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ObserveAccount(state: AccountState) {
    val request = state.request ?: return
    val app = LocalContext.current.applicationContext as IxnoroApp
    val shop = viewModel {
        val c = app.container
        CaptureViewModel(
            app, c.contactLookup, c.historyStore, c.mediaSession, MatchRequestService(c.avatarCache.client),
            c.avatarLoader, c.avatarCache.client.authState,
        )
    }
    val shopState = shop.uiStateReadOnly.collectAsState()
    val settlementPending = remember(request) { mutableStateOf(false) }
    val entitlement = shopState.value.entitlement
    val tokenBalance = entitlement?.let {
        (it.limits.maxNewMatchesPerMonth - it.consumed).toInt().coerceAtLeast(0) + it.bonusCredits.toInt()
    }
    val missingTokens = request.cost - (tokenBalance ?: 0)
    ModalBottomSheet(onDismissRequest = { state.answer(false) }, dragHandle = EndButtonCache.cachedBlock) {
        TokenSheetContent(
            tokenBalance = tokenBalance,
            request = request,
            pendingPack = shopState.value.mine?.pendings?.firstOrNull(),
            canAfford = missingTokens <= 0,
            repository = shop,
            missingTokens = missingTokens,
            settlementPending = settlementPending,
            shopState = shopState,
            onResult = state::answer,
        )
    }
}
