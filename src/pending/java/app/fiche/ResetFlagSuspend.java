/*
 * Suspend block that writes false into the captured state when run. Each invoke makes a new copy
 * through create and runs it straight to completion, with no suspension.
 */
package app.fiche;

import app.compose.MutableState2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetFlagSuspend extends SuspendLambda implements Function2 {
    public final MutableState2 $errorState;

    public ResetFlagSuspend(MutableState2 errorState, Continuation continuation) {
        super(2, continuation);
        this.$errorState = errorState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResetFlagSuspend(this.$errorState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ResetFlagSuspend) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown before the write, so the state keeps its old value in that
        // case.
        ResultKt.throwOnFailure(obj);
        this.$errorState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
