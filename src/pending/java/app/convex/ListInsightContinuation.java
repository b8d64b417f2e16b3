/*
 * Resumes MatchActions.dismissMatch, storing the resumed value, flagging label and calling
 * dismissMatch again with itself, and boxing a finished value in kotlin.Result.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListInsightContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatchActions this$0;

    public ListInsightContinuation(MatchActions matchActions, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matchActions;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit; label 0 becomes Integer.MIN_VALUE, with the low 31 bits unchanged.
        this.label |= Integer.MIN_VALUE;
        Object dismissMatch = this.this$0.dismissMatch(null, this);
        return dismissMatch == CoroutineSingletons.COROUTINE_SUSPENDED ? dismissMatch : new Result(dismissMatch);
    }
}
