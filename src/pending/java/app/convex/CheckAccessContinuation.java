/*
 * Resumes ReceiptActions.runOnIo. invokeSuspend stores the resumed value in result, marks label
 * and calls runOnIo again with this continuation.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckAccessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ReceiptActions this$0;

    public CheckAccessContinuation(ReceiptActions receiptActions, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = receiptActions;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, so a label of 1 becomes -2147483647 while its low bits keep
        // the resume point.
        this.label |= Integer.MIN_VALUE;
        Object hasReadAccess = this.this$0.runOnIo(this);
        // A finished value is boxed in kotlin.Result; COROUTINE_SUSPENDED passes through so the
        // caller suspends too.
        return hasReadAccess == CoroutineSingletons.COROUTINE_SUSPENDED ? hasReadAccess : new Result(hasReadAccess);
    }
}
