/*
 * Continuation for ThreadViewModel.fetchCredits that re-enters fetchCredits with itself on resume.
 * A value returned without suspending is wrapped in a Result, while COROUTINE_SUSPENDED passes
 * through unchanged, so the caller can tell completion from suspension.
 */
package app.chat;

import S6.ContinuationImpl;
import R6.CoroutineSingletons;
import M6.Result;

public final class ResumableContinuation extends ContinuationImpl {

    public Object result;

    public int label;
    public final ThreadViewModel owner;

    public ResumableContinuation(ThreadViewModel threadViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = threadViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= 0x80000000;
        Object fetchCredits = this.owner.fetchCredits(this);
        return fetchCredits == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchCredits : new Result(fetchCredits);
    }
}
