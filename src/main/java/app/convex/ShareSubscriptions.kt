package app.convex

import app.data.model.MyRequestDto
import app.data.model.VaultSharePricingDto
import dev.convex.android.ConvexClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

/*
 * The subscriptions the conversation's session collectors open (MatchIdFlowCollector,
 * OtherProfileFlowLambda), written from those callers on the queries the
 * sharing sheets show. The third constructor argument is the compiled caller's coroutine; it is
 * not read. A failed update is thrown, so the callers' retry and catch apply.
 */

/** The other member's share prices for [args]' otherProfileId (vaultShareBilling:pricing). */
class VaultPricingSubscription(private val client: ConvexClient, private val args: Map<String, Any?>, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend () -> Flow<Any?> {
    override suspend fun invoke(): Flow<Any?> =
        client.subscribe<VaultSharePricingDto?>("vaultShareBilling:pricing", args).map { it.getOrThrow() }
}

/** My disclosure requests in [args]' match, through the first commit's DisclosureRequestSubscription. */
class ConvexSubscription(private val client: ConvexClient, private val args: Map<String, Any?>, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend () -> Flow<Any?> {
    override suspend fun invoke(): Flow<Any?> = callbackFlow<List<MyRequestDto>> { DisclosureRequestSubscription(client, args).subscribe(this) }
}

/** The retry check under the name MatchIdFlowCollector uses. */
typealias PredictionsQuery = ClientRetryCheck
