package app.browse

/**
 * What a connection request ended in, as ContactRequestSheet shows it: sent (with the request id
 * when the server gave one), matched (a discussion opened), declined by the other member, or
 * failed.
 */
sealed interface ContactRequestState

typealias ContactRequestFailed = Failed

typealias ContactRequestMatched = MatchOpened

data class ContactRequestSent(val requestId: String?) : ContactRequestState

data object ContactRequestDeclined : ContactRequestState
