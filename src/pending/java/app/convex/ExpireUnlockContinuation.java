/*
 * Continuation that resumes ConvexRequestClient.cancelRequest, storing the resumed value in result
 * and passing itself back to that method.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExpireUnlockContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConvexRequestClient this$0;

    public ExpireUnlockContinuation(ConvexRequestClient convexRequestClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = convexRequestClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the low 31 bits of label intact, so 0 becomes
        // Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        Object cancelRequest = this.this$0.cancelRequest(null, this);
        // The suspension marker is compared by identity and returned as is; other outcomes are
        // boxed in Result.
        return cancelRequest == CoroutineSingletons.COROUTINE_SUSPENDED ? cancelRequest : new Result(cancelRequest);
    }
}
