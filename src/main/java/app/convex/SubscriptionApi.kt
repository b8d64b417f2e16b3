package app.convex

import app.data.model.PlanDto
import app.data.model.PlanListDto
import app.data.model.PlatformPricingDto
import app.data.model.SubscribeResultDto
import app.data.model.SubscriptionsMineDto
import dev.convex.android.ConvexClientWithAuth
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

/**
 * Subscription layer. Wraps the Convex functions the paywall/billing screens
 * need: the plan and subscription-status Flows, plan selection, manual payment
 * proof submission and cancellation.
 */
class SubscriptionApi(val convex: ConvexClientWithAuth) {

    /** Live billing plans; degrades to an empty list on failure. */
    fun watchPlans(): Flow<List<PlanDto>> =
        flow {
            // getOrThrow turns an error result into an exception. An IOException makes retryWhen
            // re-subscribe. Any other failure reaches catch, which emits one empty list and ends
            // the flow.
            convex.subscribe<PlanListDto>("monetization:listPlans").collect { result ->
                emit(result.getOrThrow().plans)
            }
        }
            // Retry transient I/O failures of the subscription.
            .retryWhen { cause, _ -> cause is IOException }
            .catch { emit(emptyList()) }
            .flowOn(Dispatchers.IO)

    /** Live effective subscription status; degrades to null on failure. */
    fun watchSubscriptions(): Flow<PlatformPricingDto?> =
        flow {
            // The pattern matches watchPlans. A non-I/O failure ends the flow with a single null,
            // which collectors cannot tell apart from having no subscription status.
            convex.subscribe<PlatformPricingDto?>("monetization:getSubscriptionStatus").collect { result ->
                emit(result.getOrThrow())
            }
        }
            // Retry transient I/O failures of the subscription.
            .retryWhen { cause, _ -> cause is IOException }
            .catch { emit(null) }
            .flowOn(Dispatchers.IO)

    /**
     * Requests a short-lived upload URL for a payment screenshot
     * (`storage:generateUploadUrl`).
     */
    suspend fun getSubscriptionUrl(): Result<String> = runCatching {
        withContext(Dispatchers.IO) {
            // This only requests the URL string; no screenshot bytes are sent by this call.
            UploadUrlCall(convex)() as String
        }
    }

    /** Starts a subscription for the given plan. */
    suspend fun getPlan(planId: String): Result<SubscribeResultDto> = runCatching {
        val args = mapOf("planId" to planId)
        withContext(Dispatchers.IO) {
            convex.mutation<SubscribeResultDto>("subscriptions:subscribe", args)
        }
    }

    suspend fun subscribe(planId: String): Result<SubscribeResultDto> = getPlan(planId)

    /** Reads the caller's subscriptions once (`subscriptions:mine`). */
    suspend fun loadSubscriptions(): Result<SubscriptionsMineDto> = runCatching {
        withContext(Dispatchers.IO) { convex.query<SubscriptionsMineDto>("subscriptions:mine") }
    }

    /**
     * Submits a manual payment proof for a pending subscription. The screenshot
     * is required; [providerRef] and [payerPhone] are optional.
     */
    suspend fun submitManualPayment(
        subscriptionId: String,
        screenshotStorageId: String,
        providerRef: String?,
        payerPhone: String?,
    ): Result<String> = runCatching {
        val args = buildMap<String, Any?> {
            put("subscriptionId", subscriptionId)
            // The provider code is fixed to manual for every proof sent through this method.
            put("providerCode", "manual")
            put("screenshotStorageId", screenshotStorageId)
            // Optional fields that are null are left out of the map entirely rather than sent as
            // null values.
            if (providerRef != null) put("providerRef", providerRef)
            if (payerPhone != null) put("payerPhone", payerPhone)
        }
        withContext(Dispatchers.IO) {
            convex.submitPaymentProof(args.toMutableMap()) as String
        }
    }

    /** Cancels the given subscription. */
    suspend fun cancelSubscription(subscriptionId: String): Result<Unit> = runCatching {
        val args = mapOf("subscriptionId" to subscriptionId)
        withContext(Dispatchers.IO) {
            convex.mutation<Unit?>("subscriptions:cancelPending", args)
        }
    }
}
