/*
 * Continuation that resumes SubscriptionApi.submitManualPayment with four null arguments and
 * itself, saving the resumed value and flagging label first.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchBillingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SubscriptionApi this$0;

    public FetchBillingContinuation(SubscriptionApi subscriptionApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = subscriptionApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit set here is separate from the resume point in the low bits; label 1 turns
        // into -2147483647.
        this.label |= Integer.MIN_VALUE;
        Serializable fetchPlan = this.this$0.submitManualPayment(null, null, null, null, this);
        // A Serializable result that is not the suspension marker is wrapped in Result.
        return fetchPlan == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchPlan : new Result(fetchPlan);
    }
}
