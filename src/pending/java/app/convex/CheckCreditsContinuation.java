/*
 * Resumes MatrimonialRemoteSource.createProfileId, which takes this continuation and returns a
 * Serializable that is either the suspension marker or the finished value.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckCreditsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatrimonialRemoteSource this$0;

    public CheckCreditsContinuation(MatrimonialRemoteSource matrimonialRemoteSource, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matrimonialRemoteSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets the top bit of label; a label of 2 becomes -2147483646,
        // the low bits still naming the resume point.
        this.label |= Integer.MIN_VALUE;
        Serializable fetchRequests = this.this$0.createProfileId(null, this);
        // Only a finished value gets wrapped in Result.
        return fetchRequests == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchRequests : new Result(fetchRequests);
    }
}
