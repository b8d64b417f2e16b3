/*
 * Resumes StatusApi.fetchStatus, passing only this continuation after the resumed value is saved
 * and label flagged.
 */
package app.convex;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OpenUnlockContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StatusApi this$0;

    public OpenUnlockContinuation(StatusApi statusApi, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = statusApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // fetchStatus returns a Serializable that is either the suspension marker or the status
        // result.
        Serializable fetchStatus = this.this$0.fetchStatus(this);
        // The marker is returned bare so suspension reaches the caller; a finished result is
        // wrapped in kotlin.Result.
        return fetchStatus == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchStatus : new Result(fetchStatus);
    }
}
