/*
 * A suspend block that calls the captured onApproved Action when the captured boolean state reads
 * true at the moment it runs. create copies the two captures into a new instance for each start,
 * and invoke builds that copy and runs its body at once, returning Unit.
 */
package app.chat;

import async.CoroutineScope;
import continuations.SuspendLambda;
import core.Unit;
import coroutines.Continuation;
import functions.Action;
import functions.Function2;
import results.ResultKt;
import runtime.MutableState2;

public final class ConditionalInvokeSuspendLambda extends SuspendLambda implements Function2 {
    public final Action $onApproved;

    public final MutableState2 stateFlag;

    public ConditionalInvokeSuspendLambda(Action $this_onApproved, MutableState2 $state, Continuation $completion) {
        super(2, $completion);
        this.$onApproved = $this_onApproved;
        this.stateFlag = $state;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ConditionalInvokeSuspendLambda(this.$onApproved, this.stateFlag, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ConditionalInvokeSuspendLambda lambda = (ConditionalInvokeSuspendLambda) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the block was resumed with a failure, so the state is read only on success.
        ResultKt.throwOnFailure($result);
        MutableState2 stateFlag2 = this.stateFlag;
        // The cast unboxes the state's value, so a null there throws NullPointerException instead
        // of counting as false.
        if ((Boolean) stateFlag2.getValue()) {
            this.$onApproved.invoke();
        }
        return Unit.INSTANCE;
    }
}
