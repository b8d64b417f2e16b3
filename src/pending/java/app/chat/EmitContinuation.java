/*
 * Continuation for CollectorWrapper.emit that keeps the resumed result and label. On resume it
 * calls emit again with itself and a null value, so emit can continue from its saved label.
 */
package app.chat;

import S6.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public Object result;

    public int label;
    public final CollectorWrapper owner;

    public EmitContinuation(CollectorWrapper collectorWrapper, Q6.Continuation continuation) {
        super(continuation);
        this.owner = collectorWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
