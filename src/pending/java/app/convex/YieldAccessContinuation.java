/*
 * Resumes MatrimonialRemoteSource.reportAndroidInstall, which takes only this continuation; the
 * resumed value is kept in result first.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class YieldAccessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatrimonialRemoteSource this$0;

    public YieldAccessContinuation(MatrimonialRemoteSource matrimonialRemoteSource, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matrimonialRemoteSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets the top bit alone, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        Object reportAndroidInstall = this.this$0.reportAndroidInstall(this);
        // The marker passes back unchanged; a finished value is boxed in kotlin.Result.
        return reportAndroidInstall == CoroutineSingletons.COROUTINE_SUSPENDED ? reportAndroidInstall : new Result(reportAndroidInstall);
    }
}
