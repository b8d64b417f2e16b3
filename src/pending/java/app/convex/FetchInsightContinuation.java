/*
 * Resumes MatchVaultApi.revealVaultItem: invokeSuspend stores the resumed value, sets the top bit
 * of label and calls revealVaultItem again with two null arguments and itself.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchInsightContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatchVaultApi this$0;

    public FetchInsightContinuation(MatchVaultApi matchVaultApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matchVaultApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable fetchMatches = this.this$0.revealVaultItem(null, null, this);
        // The returned Serializable is boxed in kotlin.Result unless it is COROUTINE_SUSPENDED,
        // which is passed back as is.
        return fetchMatches == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchMatches : new Result(fetchMatches);
    }
}
