package app.chat

import app.convex.ChatActions
import app.convex.ConvexRequestClient
import app.convex.MatchVaultApi
import app.data.model.ModerationAppealState
import app.data.model.ModerationAppealStatus
import app.data.model.MyRequestDto
import app.data.model.PendingRequestDto
import app.data.model.VaultSharePricingDto
import dev.convex.android.ConvexClientWithAuth
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/*
 * The pieces the first commit's session collectors (MatchFlowJob, MatchIdFlowCollector, MessageFlowLambda, OtherProfileFlowLambda) call on ThreadViewModel,
 * written from them: the repositories' clients, the flow builder they start from, and the
 * collectors that put each update where the sharing sheets and the rows read it.
 */

// The repositories' Convex client under the name the collectors use.
val ConvexRequestClient.client: ConvexClientWithAuth get() = convex
val MatchVaultApi.client: ConvexClientWithAuth get() = convex
val ChatActions.client: ConvexClientWithAuth get() = convex
/** The moderation appeals are read on the thread's client. */
val ThreadViewModel.moderationRepository: ChatActions get() = messageRepository
val ThreadViewModel.convex: ConvexRequestClient get() = requestRepository

/** The other member's disclosure requests to me in [args]' match (disclosureRequests:pendingForMe). */
fun dev.convex.android.ConvexClient.subscribeMatch(args: Map<String, Any?>): Flow<List<PendingRequestDto>> =
    subscribe<List<PendingRequestDto>>("disclosureRequests:pendingForMe", args).map { it.getOrThrow() }

/** A flow of what [factory] opens, opened when collected. */
fun <T> flow(factory: suspend () -> Flow<T>): Flow<T> = kotlinx.coroutines.flow.flow { emitAll(factory()) }

/** The subscription with its retry (MatchIdFlowCollector's name for it). */
fun MatchUpdatesFlow(source: Flow<Any?>, retry: suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean): Flow<Any?> = CombinedFlow(source, retry)

/** The other member's requests to me in the match. */
fun ThreadViewModel.onMatchUpdate(update: List<PendingRequestDto>) {
    incomingRequests.value = update
}

/** Kind 10: the other member's share prices. */
class ViewModelCollector(private val viewModel: ThreadViewModel, @Suppress("UNUSED_PARAMETER") kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        viewModel.sharePricing.value = value as VaultSharePricingDto?
    }
}

/** Kind 11: my requests in the match. */
class HomeMapFragment(private val viewModel: ThreadViewModel, @Suppress("UNUSED_PARAMETER") kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        viewModel.myRequests.value = value as List<MyRequestDto>
    }
}

/** Kind 3: my appeal of the decision on [messageId], or none (a failed update changes nothing). */
class ThreadCollector(@Suppress("UNUSED_PARAMETER") kind: Int, private val viewModel: ThreadViewModel, private val messageId: String) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val result = value as Result<*>
        if (result.isFailure) return
        val appeal = if (result.getOrNull() is JsonObject) ModerationAppealState(ModerationAppealStatus.UNKNOWN) else null
        viewModel.appealStates.update { if (appeal != null) it + (messageId to appeal) else it - messageId }
    }
}

/** Runs [block] until it ends; a failure that got past its retries ends it quietly. */
internal suspend fun quietly(block: suspend () -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    }
}

/** My appeals of the moderated messages that may be appealed, each followed once (MessageFlowLambda). */
internal suspend fun ThreadViewModel.collectAppeals() {
    coroutineScope {
        val followed = HashSet<String>()
        messages.collect { list ->
            for (message in list) {
                val notice = message.moderationNotice ?: continue
                val id = notice.messageId ?: continue
                if (notice.appealable && followed.add(id)) launch { quietly { messageFlowLambda(this@collectAppeals, id) } }
            }
        }
    }
}
