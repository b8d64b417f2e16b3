/*
 * Frame that lets FilterCollector.emit resume: invokeSuspend records the result, flags label with
 * Integer.MIN_VALUE and re-enters emit with a null item.
 */
package app.navigation;

import app.filter.FilterCollector;

public final class SessionEmitContinuation extends S6.ContinuationImpl {

    public final FilterCollector collector;
    public Object result;
    public int label;

    public SessionEmitContinuation(FilterCollector filterCollector, Q6.Continuation continuation) {
        super(continuation);
        this.collector = filterCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
