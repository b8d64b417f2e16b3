/*
 * A continuation that, when resumed, keeps the result, sets the sign bit of label and calls the
 * captured CollectorWrapper's emit again with a null value and itself.
 */
package app.chat;

import continuations.ContinuationImpl;
import coroutines.Continuation;

public final class SinkEmitContinuation extends ContinuationImpl {
    public int label;
    public final CollectorWrapper sink;
    public Object result;

    public SinkEmitContinuation(CollectorWrapper sink, Continuation completion) {
        super(completion);
        this.sink = sink;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.sink.emit(null, this);
    }
}
