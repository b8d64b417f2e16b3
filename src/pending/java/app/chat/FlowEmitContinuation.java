/*
 * A continuation for FilterFlow.emit. When resumed, it stores the result, sets the sign bit of
 * label and calls emit again with a null value and itself, returning whatever emit returns.
 */
package app.chat;

import continuations.ContinuationImpl;
import coroutines.Continuation;
import filter.FilterFlow;

public final class FlowEmitContinuation extends ContinuationImpl {
    public int label;
    public final FilterFlow flow;
    public Object result;

    public FlowEmitContinuation(FilterFlow filterFlow, Continuation continuation) {
        super(continuation);
        this.flow = filterFlow;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object object;
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        object = this.flow.emit(null, this);
        return object;
    }
}
