/*
 * Continuation that resumes ConvexRepository.fetchOnce: it keeps the incoming value in result,
 * flags label and hands itself back to fetchOnce.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListUnlockContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConvexRepository this$0;

    public ListUnlockContinuation(ConvexRepository convexRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = convexRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object loadProfile = this.this$0.fetchOnce(this);
        // A completed fetchOnce result is wrapped in kotlin.Result; the suspension marker is
        // returned bare so the caller suspends too.
        return loadProfile == CoroutineSingletons.COROUTINE_SUSPENDED ? loadProfile : new Result(loadProfile);
    }
}
