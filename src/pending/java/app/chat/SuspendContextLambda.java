/*
 * A suspend block that clears the notification for the captured view model's threadId, using the
 * captured Context. create copies both captures for a new run. invoke builds that copy and runs
 * the body at once, so the work happens on the calling thread without suspending.
 */
package app.chat;

import android.content.Context;

import async.CoroutineScope;
import continuations.SuspendLambda;
import core.Unit;
import coroutines.Continuation;
import functions.Function2;
import results.ResultKt;
import support.SupportUtils;

public final class SuspendContextLambda extends SuspendLambda implements Function2 {
    public final Context context;
    public final ThreadViewModel vm;

    public SuspendContextLambda(Context context, ThreadViewModel vm, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.vm = vm;
    }

    @Override
    public final Continuation create(Object p0, Continuation completion) {
        SuspendContextLambda suspendLambda = new SuspendContextLambda(this.context, this.vm, completion);
        return suspendLambda;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        SuspendContextLambda lambda = (SuspendContextLambda) create((CoroutineScope) p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // threadId is read when the block runs, not when it was created.
        SupportUtils.clearThreadNotification(this.context, this.vm.threadId);
        return Unit.INSTANCE;
    }
}
