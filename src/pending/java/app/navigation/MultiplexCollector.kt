/*
 * Routes each emitted value to one of four handlers picked by caseId, casting the four untyped
 * payloads to what that case needs, so mismatched payloads throw ClassCastException. Case 0
 * reports the current screen once per sign-in. Case 1 picks one of two calls from a boolean. Case
 * 2 restarts a child job for every value. Any other caseId updates three counters held in shared
 * Ref.IntRef objects and copies whether each is positive into a state object.
 */
package app.navigation

import android.content.Context
import app.di.AppContainer
import app.state.BooleanHolder
import dev.convex.android.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class MultiplexCollector(
    private val payloadA: Any?,
    private val payloadB: Any?,
    private val payloadC: Any?,
    private val payloadD: Any?,
    private val caseId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (this.caseId) {
            0 -> {
                when (value as AuthState) {
                    is AuthState.Authenticated -> {
                        val tracked = payloadA as BooleanHolder
                        // The flag stops repeated Authenticated emissions from reporting again,
                        // and an Unauthenticated emission clears it so the next sign-in reports
                        // once more.
                        if (!tracked.value) {
                            tracked.value = true
                            trackScreen(payloadB as AppContainer, payloadC as Context, currentScreenPath.value, payloadD as ScreenViewTracker)
                        }
                    }
                    is AuthState.Unauthenticated -> (payloadA as BooleanHolder).value = false
                    else -> {}
                }
            }
            1 -> {
                val editing = value as Boolean
                val holder = payloadA as L.e0_2
                // The o branch runs only when the emitted flag and holder.b() are both true; every
                // other combination runs k on the holder.
                if (editing && holder.b()) {
                    L.a0_2.o(
                        payloadB as U0.x_2, holder, (payloadC as P.V_2).k(), payloadD as U0.j_2, (payloadC).b,
                    )
                } else {
                    L.a0_2.k(holder)
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = payloadA as Ref.ObjectRef<Job?>
                // The previous job is cancelled and joined before the new launch, so at most one
                // child runs at a time and the old one has finished first.
                holder.element?.let { current ->
                    current.cancel(q7.o_2("Child of the scoped flow was cancelled"))
                    current.join()
                }
                @Suppress("UNCHECKED_CAST")
                holder.element = (payloadB as CoroutineScope).launch(
                    start = CoroutineStart.DEFAULT,
                    block = q7.k_2(payloadC as q7.n_2, payloadD as FlowCollector<Any?>, value, null),
                )
            }
            else -> {
                val event = value as A.k_2
                val uncertain = payloadA as Ref.IntRef
                val muting = payloadB as Ref.IntRef
                val holding = payloadC as Ref.IntRef
                when (event) {
                    is A.o_2 -> uncertain.element++
                    is A.p_2, is A.n_2 -> uncertain.element--
                    is A.i_2 -> muting.element++
                    is A.j_2 -> muting.element--
                    is A.f_2 -> holding.element++
                    is A.g_2 -> holding.element--
                    else -> {}
                }
                // For example, two A.o_2 events followed by one A.p_2 leave uncertain at 1, so
                // showUncertain is true.
                val showUncertain = uncertain.element > 0
                val showMuting = muting.element > 0
                val showHolding = holding.element > 0
                val state = payloadD as w.C_2
                var changed = false
                if (state.G != showUncertain) {
                    state.G = showUncertain
                    changed = true
                }
                if (state.H != showMuting) {
                    state.H = showMuting
                    changed = true
                }
                if (state.J != showHolding) {
                    state.J = showHolding
                    changed = true
                }
                // The state is passed on only when at least one of the three fields really
                // changed, so events that change nothing trigger no call.
                if (changed) E0.f_2.m(state)
            }
        }
    }
}
