/*
 * Opens a live vault-pricing subscription keyed by another profile's id through the grant
 * repository's client. It combines the subscription with a ClientRetryCheck in a CombinedFlow,
 * runs a PushHandler on completion, and hands each emission to a ViewModelCollector over this view
 * model.
 */
package app.chat

import app.convex.ClientRetryCheck
import app.convex.VaultPricingSubscription
import app.push.PushHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

internal suspend fun otherProfileFlowLambda(repository: ThreadViewModel, otherProfileId: String) {
    val grantRepository = repository.grantRepository
    val args = mapOf("otherProfileId" to otherProfileId)
    val subscription = flow(VaultPricingSubscription(grantRepository.client, args, null))
    // Only the stages above flowOn move to IO; ViewModelCollector receives values in the calling
    // coroutine, and the call suspends for as long as the subscription keeps emitting.
    CombinedFlow(subscription, ClientRetryCheck(4, null, 13))
        .onCompletion(PushHandler(3, null, 15))
        .flowOn(Dispatchers.IO)
        .collect(ViewModelCollector(repository, 10))
}
