/*
 * Continuation frame for FicheViewModel.refreshDocuments, holding the resume result and the label.
 * On resume it calls refreshDocuments with itself, so that function continues from its saved
 * state.
 */
package app.fiche;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelFlowContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FicheViewModel this$0;

    public ViewModelFlowContinuation(FicheViewModel ficheViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ficheViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the state machine.
        this.label |= Integer.MIN_VALUE;
        return FicheViewModel.refreshDocuments(this.this$0, this);
    }
}
