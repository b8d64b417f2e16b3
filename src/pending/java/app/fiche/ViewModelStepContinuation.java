/*
 * Continuation frame for FicheViewModel.saveForm. It keeps a FicheForm, the resume result and a
 * flag word across suspensions. On resume it calls saveForm with itself to carry on from where it
 * stopped.
 */
package app.fiche;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelStepContinuation extends ContinuationImpl {
    public FicheForm result;
    public Object resultData;
    public int resultFlag;
    public final FicheViewModel this$0;

    public ViewModelStepContinuation(FicheViewModel ficheViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ficheViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.resultData = obj;
        // Sign bit marks a resumed call for the state machine.
        this.resultFlag |= Integer.MIN_VALUE;
        return FicheViewModel.saveForm(this.this$0, this);
    }
}
