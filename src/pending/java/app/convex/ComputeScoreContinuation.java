/*
 * Continuation for CallApi.startCall: each resume stores the value, flags label and calls
 * startCall again with itself, wrapping a completed result in kotlin.Result.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComputeScoreContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallApi this$0;

    public ComputeScoreContinuation(CallApi callApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // startCall is passed null, null, 0.0, 0.0 and null here, followed by this continuation as
        // the last argument.
        Object startCall = this.this$0.startCall(null, null, 0.0d, 0.0d, null, this);
        return startCall == CoroutineSingletons.COROUTINE_SUSPENDED ? startCall : new Result(startCall);
    }
}
