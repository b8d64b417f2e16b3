/*
 * Continuation that resumes ConvexRepository2.getRequest, storing the value it was resumed with
 * and calling getRequest again with a null argument and itself.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshInsightContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConvexRepository2 this$0;

    public RefreshInsightContinuation(ConvexRepository2 convexRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = convexRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object request = this.this$0.getRequest(null, this);
        // Boxes a finished getRequest value in kotlin.Result; the suspension marker goes back as
        // is.
        return request == CoroutineSingletons.COROUTINE_SUSPENDED ? request : new Result(request);
    }
}
