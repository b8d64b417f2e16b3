/*
 * Continuation that resumes MatchAmountApi.submitAmount, calling it again with a null argument, 0
 * and itself after saving the resumed value and flagging label.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WriteCreditsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatchAmountApi this$0;

    public WriteCreditsContinuation(MatchAmountApi matchAmountApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matchAmountApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object reportMatch = this.this$0.submitAmount(null, 0, this);
        // A finished value is boxed in kotlin.Result; COROUTINE_SUSPENDED is returned unchanged.
        return reportMatch == CoroutineSingletons.COROUTINE_SUSPENDED ? reportMatch : new Result(reportMatch);
    }
}
