/*
 * Resumes MatrimonialRemoteSource.submitGenderAndPhone: invokeSuspend saves the resumed value,
 * flags label and calls submitGenderAndPhone again with two null arguments and itself.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyAccessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatrimonialRemoteSource this$0;

    public VerifyAccessContinuation(MatrimonialRemoteSource matrimonialRemoteSource, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matrimonialRemoteSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit; label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        Serializable submitGenderAndPhone = this.this$0.submitGenderAndPhone(null, null, this);
        // The suspension marker goes back unchanged so the caller suspends; a finished value is
        // wrapped in kotlin.Result.
        return submitGenderAndPhone == CoroutineSingletons.COROUTINE_SUSPENDED ? submitGenderAndPhone : new Result(submitGenderAndPhone);
    }
}
