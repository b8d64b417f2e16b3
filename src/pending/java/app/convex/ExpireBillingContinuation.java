/*
 * Resumes VaultRepository.deleteVaultItem: invokeSuspend records the value it was resumed with,
 * flags label, then calls deleteVaultItem again with this continuation.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExpireBillingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VaultRepository this$0;

    public ExpireBillingContinuation(VaultRepository vaultRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = vaultRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchMatches = this.this$0.deleteVaultItem(null, this);
        // Returns COROUTINE_SUSPENDED unchanged when the call suspends again; any other value
        // comes back wrapped in kotlin.Result.
        return fetchMatches == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchMatches : new Result(fetchMatches);
    }
}
