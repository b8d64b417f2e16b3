/*
 * Resumes NotificationApi.markAllRead: the resumed value is saved, label flagged, and markAllRead
 * called again with this continuation as its only argument.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListAccessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NotificationApi this$0;

    public ListAccessContinuation(NotificationApi notificationApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = notificationApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object markAllRead = this.this$0.markAllRead(this);
        // COROUTINE_SUSPENDED is returned unchanged; a finished markAllRead result is wrapped in
        // kotlin.Result.
        return markAllRead == CoroutineSingletons.COROUTINE_SUSPENDED ? markAllRead : new Result(markAllRead);
    }
}
