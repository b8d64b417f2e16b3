/*
 * Continuation for NotificationApi.markRead: each resume stores the value, flags label and calls
 * markRead with a null argument and itself.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotifyAccessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NotificationApi this$0;

    public NotifyAccessContinuation(NotificationApi notificationApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = notificationApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object markRead = this.this$0.markRead(null, this);
        // Returns COROUTINE_SUSPENDED untouched, otherwise the result of markRead wrapped in
        // kotlin.Result.
        return markRead == CoroutineSingletons.COROUTINE_SUSPENDED ? markRead : new Result(markRead);
    }
}
