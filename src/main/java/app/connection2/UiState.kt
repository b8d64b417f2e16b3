/*
 * Immutable screen state that the handlers replace with copy inside update, so busyRequestId,
 * actionError and acceptedThreadId change together in one write. The getters at the end only alias
 * existing fields and hold no values of their own.
 */
package app.connection2

import app.data.model.AnnonceStatus
import app.data.model.EntitlementDto
import app.data.model.PlatformPricingDto

data class UiState(
    val receivedLoaded: Boolean,
    val sentLoaded: Boolean,
    val received: List<MatchRequestDto>,
    val sent: List<MatchRequestDto>,
    val entitlement: EntitlementDto?,
    val loadError: String?,
    val busyRequestId: String?,
    val actionError: ActionError?,
    val acceptedThreadId: String?,
    val idDocument: AnnonceStatus?,
    val pricing: PlatformPricingDto?
) {
    // The requests screen reads these under its own names.
    val openDiscussionId: String? get() = acceptedThreadId
    val processingId: String? get() = busyRequestId
    val error: String? get() = loadError
}
