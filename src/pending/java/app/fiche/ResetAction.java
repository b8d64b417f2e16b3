/*
 * Action that clears the bound flag and then calls the view model. Kind 0 reloads the collection.
 * Any other kind requests a LoadSourceCoroutine under ResumeStatus.FULFILL.
 */
package app.fiche;

import app.compose.MutableState2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
    public final int kind;
    public final MutableState2 flag;
    public final FicheViewModel viewModel;

    public ResetAction(FicheViewModel ficheViewModel, MutableState2 mutableState2, int kind) {
        this.kind = kind;
        this.viewModel = ficheViewModel;
        this.flag = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        switch (this.kind) {
            case 0:
                // The flag is cleared first, so it already reads false before the view model is
                // called in either branch.
                this.flag.setValue(Boolean.FALSE);
                this.viewModel.reloadCollection();
                return Unit.INSTANCE;
            default:
                this.flag.setValue(Boolean.FALSE);
                this.viewModel.requestAction(ResumeStatus.FULFILL, new LoadSourceCoroutine(this.viewModel, null));
                return Unit.INSTANCE;
        }
    }
}
