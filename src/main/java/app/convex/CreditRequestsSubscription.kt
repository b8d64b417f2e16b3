package app.convex

import app.data.model.CreditRequestDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Live stream of the signed-in user's credit requests from the `creditRequests:mine` query.
 * A subscription error emits an empty list so the flow never dies.
 */
fun ConvexClient.creditRequestsSubscription(): Flow<List<CreditRequestDto>> =
    subscribe<List<CreditRequestDto>>("creditRequests:mine", args = emptyMap<String, Any>())
        .map { result -> result.getOrDefault(emptyList()) }
        .catch { emit(emptyList()) }
