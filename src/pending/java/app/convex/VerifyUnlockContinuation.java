/*
 * Resumes ConvexRequestClient.fetchRequestStatus with a null argument and itself once the resumed
 * value is saved and the top bit of label set.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyUnlockContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConvexRequestClient this$0;

    public VerifyUnlockContinuation(ConvexRequestClient convexRequestClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = convexRequestClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // fetchRequestStatus hands back a Serializable that is either the suspension marker or a
        // finished status.
        Serializable fetchStatus = this.this$0.fetchRequestStatus(null, this);
        // Only a finished status is wrapped in kotlin.Result.
        return fetchStatus == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchStatus : new Result(fetchStatus);
    }
}
