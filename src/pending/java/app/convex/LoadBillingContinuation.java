/*
 * Resumes OfflineThreadRepository.fetchThreadSummary with a null argument and itself after saving
 * the resumed value and setting the top bit of label.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadBillingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final OfflineThreadRepository this$0;

    public LoadBillingContinuation(OfflineThreadRepository offlineThreadRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = offlineThreadRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // fetchThreadSummary returns a Serializable that is either COROUTINE_SUSPENDED or the
        // finished value.
        Serializable fetchThreads = this.this$0.fetchThreadSummary(null, this);
        // Only the finished value is boxed in kotlin.Result; the marker goes back unchanged.
        return fetchThreads == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchThreads : new Result(fetchThreads);
    }
}
