/*
 * Resumes ReceiptActions.unlockReadReceipts; on each resume it keeps the incoming value, flags
 * label and calls that method again with itself as continuation.
 */
package app.convex;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExportAccessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ReceiptActions this$0;

    public ExportAccessContinuation(ReceiptActions receiptActions, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = receiptActions;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object exportAccessLogCsv = this.this$0.unlockReadReceipts(this);
        // A finished value from unlockReadReceipts is boxed in kotlin.Result; COROUTINE_SUSPENDED
        // passes through so the caller suspends too.
        return exportAccessLogCsv == CoroutineSingletons.COROUTINE_SUSPENDED ? exportAccessLogCsv : new Result(exportAccessLogCsv);
    }
}
