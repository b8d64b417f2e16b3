/*
 * Frame for LocationSync.timedUpdate. invokeSuspend saves the result, sets the sign bit of label
 * and re-enters timedUpdate with a null first argument.
 */
package app.navigation;

import app.timing.TimedSource;

public final class TimedUpdateContinuation extends S6.ContinuationImpl {

    public long startTime;

    public TimedSource source;

    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LocationSync.timedUpdate(null, this);
    }

    public TimedUpdateContinuation(Q6.Continuation continuation) {
        super(continuation);
    }
}
