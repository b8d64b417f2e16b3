package app.browse

import app.convex.SubscriptionApi
import app.data.model.PlatformPricingDto
import app.data.model.PlatformRulesDto
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

/**
 * The platform's pricing (`credits:platformPricing`) as the deck follows it: an IOException
 * resubscribes, any other error is emitted once as a failure.
 */
internal fun SubscriptionApi.pricing(): Flow<Result<PlatformPricingDto?>> =
    convex.subscribe<PlatformPricingDto?>("credits:platformPricing")
        .retryWhen { cause, _ -> cause is IOException }
        .catch { emit(Result.failure(it)) }
        .flowOn(Dispatchers.IO)

/**
 * The platform's rules for match requests (`appConfig:platformRules`), with the same retry.
 */
internal fun SubscriptionApi.rules(): Flow<Result<PlatformRulesDto?>> =
    convex.subscribe<PlatformRulesDto?>("appConfig:platformRules")
        .retryWhen { cause, _ -> cause is IOException }
        .catch { emit(Result.failure(it)) }
        .flowOn(Dispatchers.IO)
