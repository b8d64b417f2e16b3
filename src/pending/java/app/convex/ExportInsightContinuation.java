/*
 * Continuation for MatchVaultApi.revokeGrant: stores the resumed value, flags label and calls
 * revokeGrant again with itself, boxing any completed value in kotlin.Result.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportInsightContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatchVaultApi this$0;

    public ExportInsightContinuation(MatchVaultApi matchVaultApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matchVaultApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE is 0x80000000, so the OR only turns on the top bit; label 3 becomes
        // -2147483645.
        this.label |= Integer.MIN_VALUE;
        Object revokeGrant = this.this$0.revokeGrant(null, this);
        return revokeGrant == CoroutineSingletons.COROUTINE_SUSPENDED ? revokeGrant : new Result(revokeGrant);
    }
}
