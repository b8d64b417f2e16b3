/*
 * Immutable state for the subscription screen, changed only by copying. Each per-item flag is a
 * set or map keyed by an item id, so several items can upload, submit or cancel at once.
 */
package app.subscription

import app.data.model.EntitlementDto
import app.data.model.PlatformPricingDto
import app.data.model.PlanDto
import app.data.model.SubscriptionsMineDto

data class UiState(
    val loaded: Boolean = false,
    val mine: SubscriptionsMineDto? = null,
    val entitlement: EntitlementDto? = null,
    val plans: List<PlanDto> = emptyList(),
    val proofs: List<Any> = emptyList(),
    val pricing: PlatformPricingDto? = null,
    val subscribingPlanId: String? = null,
    val subscribeError: String? = null,
    val scrollToTopTick: Int = 0,
    val uploadingProofFor: Set<String> = emptySet(),
    val proofUploadProgressFor: Map<String, Float> = emptyMap(),
    val submittingFor: Set<String> = emptySet(),
    val cancellingFor: Set<String> = emptySet(),
    val screenshotIdFor: Map<String, String> = emptyMap(),
    val doneFor: Set<String> = emptySet(),
    val proofErrorFor: Map<String, String> = emptyMap(),
)

/**
 * Both aliases name the same class, so values pass between them with no conversion.
 */
typealias CaptureUiState = UiState
typealias SubscriptionUiState = UiState
