/*
 * Runs as a suspend lambda written as an explicit state machine. invoke makes a fresh instance
 * through create and drives invokeSuspend, whose label field records where to resume. At label 0
 * it builds a ConvexSubscription on the view model's repository client with matchId as the only
 * argument. It passes that through T_2.f, into CombinedFlow with ClientRetryCheck, and into p7.o_2
 * with FlowCatchLambda, then collects the result into a RequestFlowCollector. flowOn moves only
 * the upstream work onto Dispatchers.IO.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.chat

import app.convex.ClientRetryCheck
import app.convex.ConvexSubscription
import app.convex.FlowCatchLambda
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

// Subscribes to the data of match [matchId] on the IO dispatcher and collects it into the view model.
class MatchMessageCollector(
    private val viewModel: ThreadViewModel,
    private val matchId: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {

    var label = 0

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as MatchMessageCollector).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        MatchMessageCollector(viewModel, matchId, completion as Continuation<Any?>)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                val repository = viewModel.requestRepository
                val args = mapOf("matchId" to matchId)
                val subscription = app.flow.T_2.f(ConvexSubscription(repository.client, args, null))
                val retrying = CombinedFlow(subscription, ClientRetryCheck(4, null, 29))
                val guarded = p7.o_2(retrying, FlowCatchLambda(3, null, 1))
                val flow = guarded.flowOn(Dispatchers.IO)
                val collector = RequestFlowCollector(viewModel, 13)
                // label is set before collecting, so a resume after suspension lands in branch 1,
                // which either rethrows a collection failure or finishes.
                label = 1
                // When collection completes without suspending, control falls through and Unit is
                // returned at once.
                if (suspend { flow.collect(collector) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
