/*
 * Continuation for VaultRepository.createVaultItem, called again with a null argument, false and
 * itself after the resumed value is saved and label flagged.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ZoneBillingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VaultRepository this$0;

    public ZoneBillingContinuation(VaultRepository vaultRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = vaultRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object uploadAttachment = this.this$0.createVaultItem(null, false, this);
        // COROUTINE_SUSPENDED goes back as is so the caller suspends; a completed value is wrapped
        // in kotlin.Result.
        return uploadAttachment == CoroutineSingletons.COROUTINE_SUSPENDED ? uploadAttachment : new Result(uploadAttachment);
    }
}
