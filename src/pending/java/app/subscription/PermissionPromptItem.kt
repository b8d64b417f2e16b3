package app.subscription

import app.request.ui.CreditRequestsState
import app.request.ui.RequestViewModel
import app.request.ui.showRequestsSection

/**
 * Composable body for the requests section. It builds the accept, decline and cancel callbacks and
 * the offer fetch once, then reuses them across recompositions.
 */
class PermissionPromptItem(
    val id: Long,
    val viewModel: ProfileViewModel,
    val store: (Boolean) -> Unit,
    val value: U.X_2,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as U.o_2
        val changed = (p3 as Number).toInt()
        if ((changed and 0x11) != 16 || !composer.B()) {
            val state = value.value as CreditRequestsState
            val empty = U.k_2.a

            // Each callback is kept for as long as its receiver stays the same.
            val acceptTarget = viewModel.repository
            // Each CallbackAdapter is created with kind 0, 1 or 2, which must match the accept,
            // decline and cancel branches of CallbackAdapter.invoke. The name and signature
            // strings do not drive that dispatch.
            composer.X(5004770)
            val acceptChanged = composer.i(acceptTarget)
            var onAccept = composer.L()
            if (acceptChanged || onAccept == empty) {
                // `repository` is cast to RequestViewModel only when the callback runs, so a
                // different receiver type fails at call time, not here.
                onAccept = CallbackAdapter(
                    1,
                    acceptTarget,
                    RequestViewModel::class.java,
                    "accept",
                    "accept(Ljava/lang/String;)V",
                    0,
                    0,
                )
                composer.i0(onAccept)
            }
            composer.p(false)

            composer.X(5004770)
            val declineTarget = viewModel.repository
            val declineChanged = composer.i(declineTarget)
            var onDecline = composer.L()
            if (declineChanged || onDecline == empty) {
                onDecline = CallbackAdapter(
                    1,
                    declineTarget,
                    RequestViewModel::class.java,
                    "decline",
                    "decline(Ljava/lang/String;)V",
                    0,
                    1,
                )
                composer.i0(onDecline)
            }
            composer.p(false)

            composer.X(5004770)
            val cancelTarget = viewModel.repository
            val cancelChanged = composer.i(cancelTarget)
            var onCancel = composer.L()
            if (cancelChanged || onCancel == empty) {
                onCancel = CallbackAdapter(
                    1,
                    cancelTarget,
                    RequestViewModel::class.java,
                    "cancel",
                    "cancel(Ljava/lang/String;)V",
                    0,
                    2,
                )
                composer.i0(onCancel)
            }
            composer.p(false)

            composer.X(5004770)
            val viewModelChanged = composer.i(viewModel)
            var fetchLatestOffer = composer.L()
            // Keyed on the view model itself, so a new view model yields a new fetch lambda bound
            // to it.
            if (viewModelChanged || fetchLatestOffer == empty) {
                fetchLatestOffer = suspend { viewModel.fetchReferral() }
                composer.i0(fetchLatestOffer)
            }
            composer.p(false)

            // The stored slots are cast back to their function types here. Each one holds either
            // the value built above or the one kept from an earlier pass.
            showRequestsSection(
                state,
                id,
                onAccept as (String) -> Unit,
                onDecline as (String) -> Unit,
                onCancel as (String) -> Unit,
                store,
                fetchLatestOffer as suspend () -> Any?,
                composer,
                48,
            )
        } else {
            composer.R()
        }
        return Unit
    }
}
