/*
 * Restart block shared by two composables. Kind 0 calls ProfileForm2.ActionButtons again, and any
 * other kind calls ProfileForm2.ProfileForm, both with the saved UiState and view model.
 */
package app.fiche;

import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PanelComposable implements Function2 {
    public final UiState host;
    public final int kind;
    /**
     * Holds the saved change flags; the low bit is set on them before they are passed on.
     */
    public final int label;
    public final FicheViewModel viewModel;

    /**
     * The argument order is (state, view model, flags, kind).
     */
    public PanelComposable(UiState uiState, FicheViewModel ficheViewModel, int i, int i2) {
        this.kind = i2;
        this.host = uiState;
        this.viewModel = ficheViewModel;
        this.label = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ProfileForm2.ActionButtons(this.host, this.viewModel, (UiComposer) obj, ComposeHelpers.updateChangedFlags(this.label | 1));
                return Unit.INSTANCE;
            default:
                ProfileForm2.ProfileForm(this.host, this.viewModel, (UiComposer) obj, ComposeHelpers.updateChangedFlags(this.label | 1));
                return Unit.INSTANCE;
        }
    }
}
