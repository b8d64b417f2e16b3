/*
 * Continuation that resumes VaultRepository.loadFieldValue with only itself as argument, after
 * recording the resumed value and flagging label.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateBillingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VaultRepository this$0;

    public UpdateBillingContinuation(VaultRepository vaultRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = vaultRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The Serializable returned is either COROUTINE_SUSPENDED or the finished value.
        Serializable removeAttachment = this.this$0.loadFieldValue(this);
        // Only the finished value is boxed in kotlin.Result.
        return removeAttachment == CoroutineSingletons.COROUTINE_SUSPENDED ? removeAttachment : new Result(removeAttachment);
    }
}
