/*
 * Resumes MatrimonialRemoteSource.verifyPhoneCode, passing two null arguments and itself; the
 * Serializable it returns is either the suspension marker or a finished value.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportUnlockContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatrimonialRemoteSource this$0;

    public ExportUnlockContinuation(MatrimonialRemoteSource matrimonialRemoteSource, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matrimonialRemoteSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable sendOtp = this.this$0.verifyPhoneCode(null, null, this);
        // Only the finished value is wrapped in kotlin.Result; the marker goes back unchanged so
        // suspension reaches the caller.
        return sendOtp == CoroutineSingletons.COROUTINE_SUSPENDED ? sendOtp : new Result(sendOtp);
    }
}
