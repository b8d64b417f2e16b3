package app.request.ui

import app.data.model.CreditRequestDto

/** UI state of the credit requests. */
data class CreditRequestsState(
    /** Requests received by the current user. */
    val received: List<CreditRequestDto>,
    /** Requests sent by the current user. */
    val sent: List<CreditRequestDto>,
    /** True while a request is being sent. */
    val sending: Boolean,
    /** Last send error, if any. */
    val sendError: String?,
    /** Id of the request being cancelled. */
    val cancellingId: String?,
    /** Last cancellation error, if any. */
    val cancelError: String?,
    /** Id of the request being accepted. */
    val acceptingId: String?,
    /** Id of the request being declined. */
    val decliningId: String?,
    /** Last accept/decline error, if any. */
    val decisionError: String?,
    /** True when a quota problem occurred. */
    val quotaIssue: Boolean,
) {
    // The conversation's request pieces read these under their own names.
    val requesting: Boolean get() = sending
    val requestError: String? get() = sendError
    val actionError: String? get() = decisionError
}
