/*
 * A continuation for ThreadViewModel.fetchByKey. On resume it stores the result, sets the sign bit
 * of label and calls fetchByKey again with two nulls and itself. A suspension marker is passed up
 * unchanged, and any other return is wrapped in a new Result.
 */
package app.chat;

import continuations.ContinuationImpl;
import core.Result;
import intrinsics.CoroutineSingletons;

public final class SuspendContinuation extends ContinuationImpl {
    public int label;
    public final ThreadViewModel viewModel;
    public Object result;

    public SuspendContinuation(ThreadViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        Object object = this.viewModel.fetchByKey(null, null, this);
        if(object == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return object;
        }
        return new Result(object);
    }
}
