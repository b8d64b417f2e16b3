/*
 * Resumes TipDismissApi.dismiss: the resumed value goes into result, label gets its top bit set,
 * and dismiss is called again with a null argument and itself.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueryInsightContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TipDismissApi this$0;

    public QueryInsightContinuation(TipDismissApi tipDismissApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = tipDismissApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchStatus = this.this$0.dismiss(null, this);
        // COROUTINE_SUSPENDED is passed back unchanged; a completed dismiss result is wrapped in
        // kotlin.Result.
        return fetchStatus == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchStatus : new Result(fetchStatus);
    }
}
