/*
 * Continuation for MatrimonialRemoteSource.saveContactDetails, called again with three null
 * arguments and this object each time it is resumed.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchUnlockContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatrimonialRemoteSource this$0;

    public FetchUnlockContinuation(MatrimonialRemoteSource matrimonialRemoteSource, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matrimonialRemoteSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE leaves the low bits of label alone; 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        Object fetchGender = this.this$0.saveContactDetails(null, null, null, this);
        // Completed values go back inside kotlin.Result, the suspension marker bare.
        return fetchGender == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchGender : new Result(fetchGender);
    }
}
