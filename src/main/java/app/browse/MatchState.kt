package app.browse

/** Where the viewer stands with a profile, as its fiche's viewerRequest tells. */
sealed interface MatchState

/** No request the viewer can act on. */
data object IdleState : MatchState

/** The server says there is no request between them. */
data object NoneState : MatchState

data class PendingSentState(val requestId: String, val expiresAtMs: Double, val expired: Boolean, val sponsoredByMe: Boolean) : MatchState

data class PendingReceivedState(val requestId: String, val expiresAtMs: Double, val expired: Boolean) : MatchState

data class MatchActiveState(val threadId: String) : MatchState

data class DeclinedState(val decidedAtMs: Double?) : MatchState
