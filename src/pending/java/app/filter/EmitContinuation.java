/*
 * Continuation that stores the resumed value and re-enters MappingCollector.emit with a null value
 * and itself.
 */
package app.filter;

import Q6.Continuation;

import S6.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MappingCollector owner;

    public EmitContinuation(MappingCollector collector, Continuation continuation) {
        super(continuation);
        this.owner = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entry, while emit reads this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
