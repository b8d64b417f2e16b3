/*
 * Packs many small one-argument callbacks into one class: each instance holds a numeric selector
 * and one captured object, and invoke casts both the argument and that object to whatever the
 * chosen branch needs. Branches cover list and provider lookups, drag-to-scroll accounting for two
 * scrollable states, slider and offset adjustments, completion handlers that cancel, complete or
 * close captured work, draw and layout callbacks, and recomposer shutdown. A few branches only
 * wrap the captured object in a CallAction. An argument of the wrong type for the selected branch
 * fails at its cast with a ClassCastException.
 */
package app.chat

import android.os.CancellationSignal
import kotlin.jvm.internal.Lambda
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException

/**
 * Single-argument function object; [type] selects which behaviour [invoke] runs on [data1].
 */
class DispatchLambda(val type: Int, val data1: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The third argument is accepted and dropped, so such instances behave exactly like the
     * two-argument form.
     */
    constructor(type: Int, data1: Any?, extra: Any?) : this(type, data1)

    /**
     * Any selector outside 0 to 28 reaches the else branch, so an unexpected type runs the
     * recomposer shutdown path instead of failing.
     */
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                val intParam0 = (value as Number).toInt()
                val list = data1 as java.util.AbstractList<*>
                // The element is fetched and discarded, and this branch always returns null.
                list[intParam0]
                return null
            }
            1 -> {
                val intParam0 = (value as Number).toInt()
                val keyedItemProvider = data1 as E.n_2
                // The provider's own c field is passed alongside the index to its a method, and
                // that result is returned.
                return keyedItemProvider.a(intParam0, keyedItemProvider.c)
            }
            2 -> {
                // The delta is negated here and the result negated again on return, so the caller
                // sees consumption in its own sign; for example, input 3 becomes -3 internally and
                // returns 3 if fully taken.
                var dragDelta = -(value as Number).toFloat()
                val emojiItemSource = data1 as E.C_2

                var consumed = 0f
                // A negative delta is accepted only if c() is true and a positive one only if a()
                // is true; zero always passes. A refused delta consumes nothing and returns 0.
                if ((!(dragDelta < 0f) || emojiItemSource.c()) && (!(dragDelta > 0f) || emojiItemSource.a())) {
                    // g holds scroll not yet turned into whole steps and is expected to be within
                    // half a unit on entry; otherwise B.a_2.c is called with a message and the
                    // drag still proceeds.
                    if (!(abs(emojiItemSource.g) <= 0.5f)) {
                        B.a_2.c("entered drag with non-zero pending scroll")
                    }

                    emojiItemSource.g += dragDelta
                    // Only a pending amount beyond half a unit is rounded to a step index, so g of
                    // 0.6 or 1.4 both give index 1.
                    if (abs(emojiItemSource.g) > 0.5f) {
                        val pendingScroll = emojiItemSource.g

                        val index = Math.round(pendingScroll)
                        // The current layout value is asked for a version shifted by index. If an
                        // anchor exists it must shift too, and when it cannot, the shifted layout
                        // is dropped so the fallback path below runs.
                        var addedItems: E.s_2? = (emojiItemSource.e.value as E.s_2).d(index, !emojiItemSource.b)
                        if (addedItems != null) {
                            val anchor = emojiItemSource.c
                            if (anchor != null) {
                                val newAnchor = anchor.d(index, true)
                                if (newAnchor != null) {
                                    emojiItemSource.c = newAnchor
                                } else {
                                    addedItems = null
                                }
                            }
                        }

                        if (addedItems != null) {
                            // change is the pending amount before applying minus whatever g holds
                            // afterwards, and it is reported to i with the new layout.
                            emojiItemSource.g(addedItems, emojiItemSource.b, true)
                            G.D_2.m(emojiItemSource.u)

                            val change = pendingScroll - emojiItemSource.g
                            emojiItemSource.i(change, addedItems)
                        } else {
                            // Without a usable shift, a non-null animator gets l(), and the change
                            // is reported against the layout from h().
                            val animator = emojiItemSource.j
                            if (animator != null) {
                                animator.l()
                            }

                            val change = pendingScroll - emojiItemSource.g
                            emojiItemSource.i(change, emojiItemSource.h())
                        }
                    }

                    // Whatever is still pending beyond the threshold is given back as unconsumed.
                    if (!(abs(emojiItemSource.g) <= 0.5f)) {
                        // Example: delta -3 leaving g at -0.8 gives dragDelta -2.2 as consumed and
                        // g reset to 0, so the call returns 2.2.
                        dragDelta -= emojiItemSource.g
                        emojiItemSource.g = 0f
                    }
                    consumed = dragDelta
                }

                return -consumed
            }
            3 -> {
                // Work happens only when G() is true; D() runs first if a().b is set, then each
                // key and count of the scope is recorded into the node map against r().
                val nodeScope = value as E0.a_2
                if (nodeScope.G()) {
                    if (nodeScope.a().b) {
                        nodeScope.D()
                    }

                    val nodeMap = data1 as E0.L_2
                    for (entry in nodeScope.a().i.entries) {
                        E0.L_2.a(nodeMap, entry.key as C0.n_2, (entry.value as Number).toInt(), nodeScope.r())
                    }
                    // Starting at the parent B of r(), each ancestor's keys are recorded again
                    // with counts read from nodeMap.c until the owner a's scope is reached. B!!
                    // throws if the chain ends before that.
                    var currScope = nodeScope.r().B!!
                    // Walk up the chain until the owner's own scope is reached.
                    while (currScope != (nodeMap.a as E0.a_2).r()) {
                        for (key in nodeMap.b(currScope).keys as Set<C0.n_2>) {
                            E0.L_2.a(nodeMap, key, nodeMap.c(currScope, key), currScope)
                        }

                        currScope = currScope.B!!
                    }
                }

                return Unit
            }
            4 -> {
                // A null cause requires o to be already done, and require throws
                // IllegalArgumentException otherwise. A CancellationException calls cancel(true)
                // on o, and any other error is passed to k, unwrapped to its cause when one
                // exists.
                val th = value as Throwable?
                val ok = data1 as E3.l_2
                if (th == null) {
                    require(ok.o.isDone)
                } else if (th is CancellationException) {
                    ok.o.cancel(true)
                } else {
                    ok.o.k(th.cause ?: th)
                }

                return Unit
            }
            5 -> {
                // Same drag accounting as selector 2, applied to an F.z_2 state, whose apply and
                // report methods are f and h; for example, input -2 becomes 2 internally and
                // returns -2 if fully taken.
                var dragDelta = -(value as Number).toFloat()
                val pagerState = data1 as F.z_2

                var consumed = 0f
                if ((!(dragDelta < 0f) || pagerState.c()) && (!(dragDelta > 0f) || pagerState.a())) {
                    if (!(abs(pagerState.g) <= 0.5f)) {
                        B.a_2.c("entered drag with non-zero pending scroll")
                    }

                    pagerState.g += dragDelta
                    if (abs(pagerState.g) > 0.5f) {
                        val pendingScroll = pagerState.g

                        val index = pendingScroll.roundToInt()
                        var addedItems: F.o_2? = (pagerState.e.value as F.o_2).d(index, !pagerState.b)
                        if (addedItems != null) {
                            val anchor = pagerState.c
                            if (anchor != null) {
                                val newAnchor = anchor.d(index, true)
                                if (newAnchor != null) {
                                    pagerState.c = newAnchor
                                } else {
                                    addedItems = null
                                }
                            }
                        }

                        if (addedItems != null) {
                            pagerState.f(addedItems, pagerState.b, true)
                            G.D_2.m(pagerState.r)

                            val change = pendingScroll - pagerState.g
                            pagerState.h(change, addedItems)
                        } else {
                            val animator = pagerState.j
                            if (animator != null) {
                                animator.l()
                            }

                            val change = pendingScroll - pagerState.g
                            pagerState.h(change, pagerState.g())
                        }
                    }

                    // Whatever is still pending beyond the threshold is given back as unconsumed.
                    if (!(abs(pagerState.g) <= 0.5f)) {
                        dragDelta -= pagerState.g
                        pagerState.g = 0f
                    }
                    consumed = dragDelta
                }

                return -consumed
            }
            6 -> {
                // Selectors 6, 10 and 11 ignore the argument and return a CallAction with selector
                // 1, 2 or 4 over the captured object.
                return CallAction(1, data1 as F0.y0_2)
            }
            7 -> {
                val unit = Unit

                // compareAndSet on the shared flag lets only the first call across all instances
                // reach n; every later call just returns Unit.
                if (F0.D0_2.b.compareAndSet(false, true)) {
                    (data1 as o7.e_2).n(unit)
                }

                return unit
            }
            8 -> {
                val drawScope = value as p0.d_2
                // The draw scope's F().i() value and F().c go to the captured r callback, and
                // nothing happens when r is null.
                val permission = drawScope.F().i()
                (data1 as F0.E0_2).r?.invoke(permission, drawScope.F().c as q0.b_2)

                return Unit
            }
            9 -> {
                val event = value as U0.l_2
                // A pending b on the event is handed to a() and then cleared, so it is delivered
                // at most once.
                val pending = event.b
                if (pending != null) {
                    event.a(pending)
                    event.b = null
                }

                val listener = data1 as F0.I0_2
                val subscriptionList = listener.d

                val subscriptionList2 = subscriptionList.o
                val size = subscriptionList.q

                // The search compares by equality over the first q slots of d.o, and a match is
                // removed through l at its index.
                var cacheIndex = -1
                var index = 0
                while (index < size) {
                    if ((subscriptionList2[index] as E0.G0?) == event) {
                        cacheIndex = index
                        break
                    }

                    index += 1
                }

                val subscriptionList3 = listener.d

                if (cacheIndex >= 0) {
                    subscriptionList3.l(cacheIndex)
                }

                // b is invoked whenever the list is empty afterwards, whether or not this call
                // removed anything.
                if (subscriptionList3.q == 0) {
                    listener.b.invoke()
                }

                return Unit
            }
            10 -> {
                return CallAction(2, data1 as G.u_2)
            }
            11 -> {
                return CallAction(4, data1 as G.H_2)
            }
            12 -> {
                val permission = value
                // With no predicate, every value is accepted.
                val predicate = data1 as d0.i_2?

                return if (predicate != null) predicate.a(permission) else true
            }
            13 -> {
                val delta = (value as Number).toFloat()
                val slider = data1 as H.O_2

                val steps = slider.b.m()
                val sliderState = slider.b
                // When m() is non-zero the delta is divided by it and rounded, so delta 25 with
                // m() 10 gives 2.5, rounding to 3. A zero m() yields 0 rather than dividing, and
                // the position from h(i() + step) is sent to s.g.
                val acceleratedDelta = (if (steps != 0) delta / sliderState.m() else 0f).roundToInt()

                val pixelDelta = sliderState.h(sliderState.i() + acceleratedDelta)
                sliderState.s.g(pixelDelta)

                return Unit
            }
            14 -> {
                val th = value as Throwable?
                val session = data1 as K1.N_2

                // A non-null error is wrapped in K1.Y_2 and passed to v.B before any close
                // happens.
                if (th != null) {
                    session.v.B(K1.Y_2(th))
                }
                // Only close the lazily created value if it was ever created.
                if (session.x.isInitialized()) {
                    (session.x.value as K1.V_2).close()
                }

                return Unit
            }
            // The argument's l receives P.y_2.c and a P.x_2 built from the Cursor handle, the
            // captured a() value, Middle and true.
            15 -> {
                (value as M0.i_2).l(P.y_2.c, P.x_2(L.S_2.Cursor, (data1 as P.l_2).a(), P.w_2.Middle, true))

                return Unit
            }
            16 -> {
                val measure = value as P0.H_2
                // A null holder makes this a no-op; otherwise the newest measurement replaces
                // holder.a.value.
                val holder = data1 as L.M0_2?
                if (holder != null) {
                    holder.a.value = measure
                }

                return Unit
            }
            17 -> {
                val matrix = (value as n0.y_2).a
                val node = data1 as C0.t_2

                // The matrix is forwarded only while node.J() is true.
                if (node.J()) {
                    C0.f0_2.f(node).i(node, matrix)
                }

                return Unit
            }
            18 -> {
                var delta = (value as Number).toFloat()
                val bounds = data1 as L.H0_2

                val current = bounds.a
                // The delta actually applied is returned. For example, current 8, max 10 and delta
                // 5 target 13, so delta becomes 2; current 3 with delta -5 becomes -3.
                val target = current.f() + delta
                val max = bounds.b

                // Keep the offset within [0, max].
                if (target > max.f()) {
                    delta = max.f() - current.f()
                } else if (target < 0f) {
                    delta = -current.f()
                }

                current.g(current.f() + delta)

                return delta
            }
            19 -> {
                // Only a non-null cause cancels the signal; normal completion leaves it untouched.
                if (value as Throwable? != null) {
                    (data1 as CancellationSignal).cancel()
                }

                return Unit
            }
            20 -> {
                M0.s_2.e(value as M0.i_2, (data1 as M0.f_2).a)

                return Unit
            }
            // The captured function's result is appended to the list, and the branch always
            // returns true.
            21 -> {
                (value as MutableList<Float?>).add((data1 as G.W_2).invoke() as Float?)
                return true
            }
            22 -> {
                val entry = value as U0.g_2
                (data1 as N.v_2).a(entry)

                return Unit
            }
            23 -> {
                val draw = value as n0.F_2
                // R.L0_2.d and e are read at the captured value's d(), and their ratio goes to k,
                // with 1 used when deltaY is zero so no division by zero occurs; R.L0_2.c is then
                // applied through q.
                val last = ((data1 as v.c_2).d() as Number).toFloat()
                val deltaX = R.L0_2.d(draw, last)
                val deltaY = R.L0_2.e(draw, last)

                draw.k(if (deltaY == 0f) 1f else deltaX / deltaY)
                draw.q(R.L0_2.c)

                return Unit
            }
            24 -> {
                // Shifting right by 32 keeps the upper 32 bits of the packed Long a, which are
                // passed to g.
                val width = ((value as b1.l_2).a shr 32).toInt()
                (data1 as U.d0_2).g(width)

                return Unit
            }
            25 -> {
                (value as n0.F_2).a(((data1 as U.W0_2).value as Number).toFloat())

                return Unit
            }
            // The argument is cast to Number and otherwise ignored, so the result is always the
            // captured object's z(56).
            26 -> {
                (value as Number).toFloat()

                return (data1 as b1.c_2).z(56)
            }
            27 -> {
                (value as n0.F_2).a(((data1 as v.t0_2).x.value as Number).toFloat())

                return Unit
            }
            28 -> {
                // The result is rebuilt with its first field null and the other four copied, and
                // the value of what a returns is handed back.
                val permissionResult = value as T0.C_2

                return (data1 as T0.j_2).a(
                    T0.C_2(
                        null,
                        permissionResult.b,
                        permissionResult.c,
                        permissionResult.d,
                        permissionResult.e,
                    )
                ).value
            }
            else -> {
                // The cause is wrapped in a CancellationException for either outcome below.
                val cause = value as Throwable?

                val effectCancellationException = CancellationException("Recomposer effect job completed", cause)

                val recomposer = data1 as U.x0_2

                // Under the lock on b, a job in c moves the state to ShuttingDown, is cancelled
                // through c with the exception, has q cleared, and gets an L.L0_2 over this
                // recomposer and cause through f. Without a job, the exception is stored in d and
                // the state becomes ShutDown.
                synchronized(recomposer.b) {
                    val parentJob = recomposer.c
                    if (parentJob != null) {
                        recomposer.t.f(null, U.q0_2.ShuttingDown)

                        parentJob.c(effectCancellationException)
                        recomposer.q = null

                        parentJob.f(L.L0_2(13, recomposer, cause))
                    } else {
                        recomposer.d = effectCancellationException
                        recomposer.t.f(null, U.q0_2.ShutDown)
                    }
                }

                return Unit
            }
        }
    }
}
