/*
 * Suspension frame for LocationSync.refresh. On resume it stores the result, sets the sign bit of
 * label and re-enters refresh with null arguments and this frame.
 */
package app.navigation;

public final class RefreshContinuation extends S6.ContinuationImpl {

    public Object stepThree;
    public Object stepOne;
    public Object stepTwo;
    public Object stepFour;
    public Object result;
    public u7.c_2 job;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LocationSync.refresh(null, null, null, null, this);
    }

    public RefreshContinuation(Q6.Continuation continuation) {
        super(continuation);
    }
}
