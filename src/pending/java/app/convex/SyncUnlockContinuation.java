/*
 * Continuation for MatchReportService.reportMatrimonialProfile, called again with two null
 * arguments and this object after the resumed value is saved.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncUnlockContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatchReportService this$0;

    public SyncUnlockContinuation(MatchReportService matchReportService, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matchReportService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the top bit, so label 1 reads as -2147483647.
        this.label |= Integer.MIN_VALUE;
        Serializable reportMatrimonialProfile = this.this$0.reportMatrimonialProfile(null, null, this);
        // The Serializable result is boxed in kotlin.Result unless it is COROUTINE_SUSPENDED.
        return reportMatrimonialProfile == CoroutineSingletons.COROUTINE_SUSPENDED ? reportMatrimonialProfile : new Result(reportMatrimonialProfile);
    }
}
