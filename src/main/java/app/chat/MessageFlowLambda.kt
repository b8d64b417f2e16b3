/*
 * Opens a live moderation-appeals subscription for one message. It uses the moderation
 * repository's client with a single messageId argument, pairs the subscription with a
 * ClientRetryCheck in a CombinedFlow, attaches a PushHandler to run when the flow ends, and feeds
 * each emission to a ThreadCollector bound to this view model and message.
 */
package app.chat

import app.convex.ClientRetryCheck
import app.convex.ModerationAppealsSubscription
import app.push.PushHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

internal suspend fun messageFlowLambda(repository: ThreadViewModel, messageId: String) {
    val moderationRepository = repository.moderationRepository
    val args = mapOf("messageId" to messageId)
    val subscription = flow(ModerationAppealsSubscription(moderationRepository.client, args, null))
    // Because flowOn applies only upstream, the subscription, combination and completion handler
    // run on IO. collect stays in the caller's coroutine, and this function suspends until the
    // flow finishes.
    CombinedFlow(subscription, ClientRetryCheck(4, null, 20))
        .onCompletion(PushHandler(3, null, 22))
        .flowOn(Dispatchers.IO)
        .collect(ThreadCollector(3, repository, messageId))
}
