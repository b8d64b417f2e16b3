package app.request.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.data.model.CreditRequestDto
import app.data.model.CreditRequestStatus
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.util.ActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Short messages of the token requests card (written from showRequestsSection, its one caller). */
class FeedbackState(val host: SnackbarHostState)

@Composable
fun rememberFeedbackState(): FeedbackState = remember { FeedbackState(SnackbarHostState()) }

/** Where the card's messages show. */
@Composable
fun FeedbackHost(state: FeedbackState) {
    SnackbarHost(state.host)
}

/**
 * The rows of the token requests card (written from showRequestsSection, its one caller): the
 * requests received, which can be accepted or declined while they await an answer, then the ones
 * sent, which can be cancelled meanwhile. A failed answer or cancel shows in [feedback].
 */
@Composable
fun RequestListContent(
    requests: CreditRequestsState,
    nowMs: Long,
    onOpenRequestThread: (String) -> Unit,
    scope: CoroutineScope,
    feedback: FeedbackState,
    onAcceptRequest: (String) -> Unit,
    onDeclineRequest: (String) -> Unit,
    onCancelRequest: (String) -> Unit,
) {
    LaunchedEffect(requests.decisionError) { requests.decisionError?.let { feedback.host.showSnackbar(it) } }
    LaunchedEffect(requests.cancelError) { requests.cancelError?.let { feedback.host.showSnackbar(it) } }
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        requests.received.forEach { request ->
            val accepting = requests.acceptingId == request.id
            val declining = requests.decliningId == request.id
            val busy = accepting || declining
            showRequestItem(
                request, nowMs, request.counterpartAlias ?: "Un membre", onOpenRequestThread,
                if (awaitsAnswer(request, nowMs)) {
                    {
                        ActionButton("Accepter", { scope.launch { onAcceptRequest(request.id) } }, enabled = !busy, size = ButtonSize.SM, loading = accepting)
                        ActionButton("Refuser", { onDeclineRequest(request.id) }, enabled = !busy, style = ButtonStyle.GHOST, size = ButtonSize.SM, loading = declining)
                    }
                } else null,
            )
        }
        requests.sent.forEach { request ->
            showRequestItem(
                request, nowMs, request.counterpartAlias ?: "Un membre", onOpenRequestThread,
                if (awaitsAnswer(request, nowMs)) {
                    { CancelRequestButton({ onCancelRequest(it.id) }, request, requests) }
                } else null,
            )
        }
    }
}

/** A request still counts as awaiting only while pending and before its expiry. */
private fun awaitsAnswer(request: CreditRequestDto, nowMs: Long): Boolean =
    request.status == CreditRequestStatus.PENDING && request.expiresAt > nowMs

/**
 * "Annuler ma demande" of a sent request (the compiler merged it into ComposeContentLambda as
 * case 2); only the button of the request being cancelled spins.
 */
@Composable
fun CancelRequestButton(onCancel: (CreditRequestDto) -> Unit, request: CreditRequestDto, state: CreditRequestsState) {
    // The cancel callback is remembered, keyed on onCancel and request, so the button keeps the
    // same lambda across recompositions and gets a new one only when either changes.
    val onClick = remember(onCancel, request) { { onCancel(request) } }
    ActionButton("Annuler ma demande", onClick, style = ButtonStyle.GHOST, size = ButtonSize.SM, loading = state.cancellingId == request.id)
}
