/*
 * Resume frame for CollectorWrapper.emit. It saves the result, sets the sign bit of label, and
 * calls emit again with a new M6.Result built from null.
 */
package app.navigation;

import app.chat.CollectorWrapper;

public final class StateEmitContinuation extends S6.ContinuationImpl {

    public final CollectorWrapper flow;
    public Object result;
    public int label;

    public StateEmitContinuation(CollectorWrapper collectorWrapper, Q6.Continuation continuation) {
        super(continuation);
        this.flow = collectorWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        M6.Result result = new M6.Result(null);
        return this.flow.emit(result, this);
    }
}
