/*
 * Continuation for MatchRequestService.requestCredits, called again with a null argument, 0 and
 * itself after the resumed value is saved and label flagged.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrimCreditsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatchRequestService this$0;

    public TrimCreditsContinuation(MatchRequestService matchRequestService, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matchRequestService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, so label 3 becomes -2147483645 and its low bits keep their
        // value.
        this.label |= Integer.MIN_VALUE;
        Serializable requestCredits = this.this$0.requestCredits(null, 0, this);
        // A finished Serializable is boxed in kotlin.Result, the marker returned bare.
        return requestCredits == CoroutineSingletons.COROUTINE_SUSPENDED ? requestCredits : new Result(requestCredits);
    }
}
