package app.subscription

import app.data.model.EntitlementDto
import app.data.model.PlatformPricingDto
import app.data.model.SubscriptionPlanDto
import app.data.model.SubscriptionsMineDto

/**
 * Per-item flags live in sets and maps keyed by id, so several plans or proofs can be busy at
 * once; scrollToTopTick is incremented to signal each scroll.
 */
internal data class UiState(
    val loaded: Boolean,
    val mine: SubscriptionsMineDto?,
    val entitlement: EntitlementDto?,
    val plans: List<SubscriptionPlanDto>,
    val proofs: List<Any>,
    val pricing: PlatformPricingDto?,
    val subscribingPlanId: String?,
    val subscribeError: String?,
    val scrollToTopTick: Int,
    val uploadingProofFor: Set<String>,
    val proofUploadProgressFor: Map<String, Double>,
    val submittingFor: Set<String>,
    val cancellingFor: Set<String>,
    val screenshotIdFor: Map<String, String>,
    val doneFor: Set<String>,
    val proofErrorFor: Map<String, String>,
)
