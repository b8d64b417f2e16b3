/*
 * Continuation that resumes SubscriptionApi.getPlan: on resume it saves the incoming value, flags
 * label and calls getPlan again with itself.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckBillingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SubscriptionApi this$0;

    public CheckBillingContinuation(SubscriptionApi subscriptionApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object plan = this.this$0.getPlan(null, this);
        // A completed plan value is boxed in kotlin.Result; the COROUTINE_SUSPENDED marker is
        // returned as is so suspension propagates.
        return plan == CoroutineSingletons.COROUTINE_SUSPENDED ? plan : new Result(plan);
    }
}
