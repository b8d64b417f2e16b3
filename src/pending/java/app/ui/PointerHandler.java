/*
 * Implements PointerInputEventHandler by choosing one of three gesture setups from kind and
 * running it in the given pointer input scope. Kind 0 passes a PulseLayerLambda and a
 * GestureLambda to w1.d. Kind 1 wraps a TwoAxisDragLambda in A1_2 for P0_2.d, and other kinds run
 * an f1_2 through m7.y_2.k. Each branch returns COROUTINE_SUSPENDED when its call suspends and
 * Unit otherwise.
 */
package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import L.C0_2;

import app.lambdas.GestureLambda;

import y.A1_2;
import y.P0_2;
import y.f1_2;
import y.t0_2;
import y.w1;

public final class PointerHandler implements PointerInputEventHandler {
    public final int kind;
    public final Object state;
    public final U.X_2 offset;
    public final Object scope;
    public final Object callback;
    /**
     * Used for kind 0 and the default branch. state, scope and callback are cast in invoke, so
     * their runtime types must match the branch that kind selects.
     */
    public PointerHandler(int kind, U.X_2 offset, Object state, Object scope, Object callback) {
        this.kind = kind;
        this.state = state;
        this.offset = offset;
        this.scope = scope;
        this.callback = callback;
    }
    /**
     * Always sets kind to 1. The four holders are later handed to TwoAxisDragLambda in the order
     * state, offset, callback, scope.
     */
    public PointerHandler(U.c0_2 state, U.c0_2 offset, U.X_2 callback, U.c0_2 scope) {
    kind = 1;
    this.state = state;
    this.offset = offset;
    this.callback = callback;
    this.scope = scope;
}
@Override
public Object invoke(y0.t_2 pointerInputScope, Q6.c_2 continuation) {
Object obj = M6.z_2.a;
switch (kind) {    case 0:
R6.a_2 coroutinesingletons = R6.a_2.COROUTINE_SUSPENDED;
// In kind 0 the offset field is cast to U.c0_2, and scope and state are cast the same way, so a
// kind-0 caller must pass objects of that type.
U.c0_2 offsetState = (U.c0_2) offset;
U.c0_2 scopeState = (U.c0_2) scope;
U.c0_2 stateValue = (U.c0_2) state;
Object obj2 = w1.d(pointerInputScope, new PulseLayerLambda(stateValue, offsetState, scopeState, 1), null, null, new GestureLambda(8, (b7.a_2) callback, stateValue), continuation, 6);
        return obj2 == coroutinesingletons ? obj2 : obj;    case 1:
R6.a_2 coroutinesingletons2 = R6.a_2.COROUTINE_SUSPENDED;
TwoAxisDragLambda twoaxisdraglambda = new TwoAxisDragLambda((U.c0_2) state, (U.c0_2) offset, (U.X_2) callback, (U.c0_2) scope);
Object obj3 = P0_2.d(pointerInputScope, new A1_2(twoaxisdraglambda, null), continuation);
R6.a_2 coroutinesingletons3 = R6.a_2.COROUTINE_SUSPENDED;
// Any result other than COROUTINE_SUSPENDED is replaced with Unit, so the caller sees either
// suspension or completion.
if (obj3 != coroutinesingletons3) {
obj3 = obj;
}
return obj3 == coroutinesingletons2 ? coroutinesingletons2 : obj;    default:
R6.a_2 coroutinesingletons4 = R6.a_2.COROUTINE_SUSPENDED;
// The default branch casts scope to A.m_2 and state to m7.w_2. It hands them to C0_2 with offset,
// while callback goes to F0.V_2.
A.m_2 interactionSource = (A.m_2) scope;
o4.s_2 ignored = w1.a;
Object obj4 = m7.y_2.k(new f1_2(
    pointerInputScope,
    new C0_2((m7.w_2) state, offset, interactionSource, null),
    new F0.V_2((U.X_2) callback, 3),
    new t0_2(pointerInputScope),
    null
), continuation);
R6.a_2 coroutinesingletons5 = R6.a_2.COROUTINE_SUSPENDED;
if (obj4 != coroutinesingletons5) {
obj4 = obj;
}
return obj4 == coroutinesingletons4 ? coroutinesingletons4 : obj;}
}
}
