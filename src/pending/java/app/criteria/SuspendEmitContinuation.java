/*
 * Keeps the suspended state of FilterCollector.emit: the owning collector, the latest resume
 * result and a label.
 */
package app.criteria;

import app.filter.FilterCollector;

public final class SuspendEmitContinuation extends S6.c_2 {

    public final FilterCollector collector;
    public int label;

    public Object result;

    public SuspendEmitContinuation(FilterCollector collector, Q6.c_2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before emit is re-entered with this object and a null
        // value.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
