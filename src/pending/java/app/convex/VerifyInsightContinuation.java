/*
 * Continuation for ConvexRepository2.completeRequest that stores the resumed value, flags label
 * and calls completeRequest again with a null argument and itself.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyInsightContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConvexRepository2 this$0;

    public VerifyInsightContinuation(ConvexRepository2 convexRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = convexRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object completeRequest = this.this$0.completeRequest(null, this);
        // Returns COROUTINE_SUSPENDED as is; a completed value is boxed in kotlin.Result.
        return completeRequest == CoroutineSingletons.COROUTINE_SUSPENDED ? completeRequest : new Result(completeRequest);
    }
}
