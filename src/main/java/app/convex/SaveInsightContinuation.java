/*
 * Resumes a suspended OfflineThreadRepository.findCachedById call: invokeSuspend records the
 * resumed value, sets the top bit of label and hands this continuation back to that method,
 * returning its result unwrapped.
 */
package app.convex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveInsightContinuation extends ContinuationImpl {
    public Object result;
    /**
     * String slot carried on this continuation between resumptions; nothing in this class writes
     * it.
     */
    public String L$1;
    public int label;
    public final OfflineThreadRepository this$0;

    public SaveInsightContinuation(OfflineThreadRepository offlineThreadRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = offlineThreadRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.findCachedById(null, this);
    }
}
