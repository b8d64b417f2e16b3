/*
 * Continuation that resumes MatrimonialRemoteSource.loadOfflineValueA, storing the resumed value
 * and flagging label; the method's return, suspension marker or value, is handed back unwrapped.
 */
package app.convex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TransferAccessContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MatrimonialRemoteSource this$0;

    public TransferAccessContinuation(MatrimonialRemoteSource matrimonialRemoteSource, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = matrimonialRemoteSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadOfflineValueA(this);
    }
}
