/*
 * Suspend block that sets the captured error state to null once started. create gives each run its
 * own copy sharing the same state, and invoke executes that copy at once. There is no suspension
 * point, so the block finishes within the invoke call.
 */
package app.fiche;

import app.compose.MutableState2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearValueSuspendAlt extends SuspendLambda implements Function2 {
    public final MutableState2 $errorState;

    public ClearValueSuspendAlt(MutableState2 errorState, Continuation continuation) {
        super(2, continuation);
        this.$errorState = errorState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearValueSuspendAlt(this.$errorState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ClearValueSuspendAlt) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the block is resumed with a failed result, that failure is rethrown and the state is
        // left unchanged.
        ResultKt.throwOnFailure(obj);
        this.$errorState.setValue(null);
        return Unit.INSTANCE;
    }
}
