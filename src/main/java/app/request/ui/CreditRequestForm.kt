package app.request.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.tokens.showOutgoingRequest

/**
 * The conversation's form to ask [counterpartName] (the other member of [matchId]) for tokens,
 * with the pending request to them and its cancel: the first commit's [showOutgoingRequest] on
 * [requests].
 */
@Composable
fun creditRequestForm(requests: RequestViewModel, matchId: String, counterpartId: String?, counterpartName: String) {
    val state by requests.state.collectAsState()
    showOutgoingRequest(state, counterpartId, counterpartName, System.currentTimeMillis(), { amount -> requests.send(matchId, amount) }, requests::cancel, {})
}
