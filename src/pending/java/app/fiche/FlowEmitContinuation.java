/*
 * Continuation frame for FilterFlowCollector.emit. On resume it stores the outcome, marks the
 * label, and calls emit again with a null value and itself, so emit can continue from where it
 * stopped.
 */
package app.fiche;

import app.filter.FilterFlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final FilterFlowCollector collector;
    public Object result;
    public int label;

    public FlowEmitContinuation(FilterFlowCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the state machine.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
