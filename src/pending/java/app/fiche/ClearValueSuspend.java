/*
 * Suspend block that resets the captured error state to null when run, with no suspension point.
 * Each invoke calls create to make a new instance bound to the same state and runs it to
 * completion, so every launch starts from a fresh object.
 */
package app.fiche;

import app.compose.MutableState2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearValueSuspend extends SuspendLambda implements Function2 {
    public final MutableState2 $errorState;

    public ClearValueSuspend(MutableState2 errorState, Continuation continuation) {
        super(2, continuation);
        this.$errorState = errorState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearValueSuspend(this.$errorState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ClearValueSuspend) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown here, before the state is touched.
        ResultKt.throwOnFailure(obj);
        this.$errorState.setValue(null);
        return Unit.INSTANCE;
    }
}
