package app.navigation;

public final class FlowEmitContinuation extends S6.ContinuationImpl {

    public final GuardedFlowCollector owner;
    public Object result;
    public Object value;
    public int label;

    public FlowEmitContinuation(GuardedFlowCollector guardedFlowCollector, Q6.Continuation continuation) {
        super(continuation);
        this.owner = guardedFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed result lands in result; the sign bit in label marks this frame as
        // resumed.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        M6.Result value = new M6.Result(null);
        return this.owner.emit(value, this);
    }
}
