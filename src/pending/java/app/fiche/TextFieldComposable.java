/*
 * Restart block that calls ProfileForm2.ContactSection again with the saved PrivateState, view
 * model, enabled flag and two strings. It passes only the composer from invoke.
 */
package app.fiche;

import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldComposable implements Function2 {
    public final PrivateState $contact$delegate;
    public final boolean $enabled;
    public final String $hint;
    public final FicheViewModel $viewModel;
    public final String $warning;

    public TextFieldComposable(PrivateState privateState, FicheViewModel ficheViewModel, boolean z, String str, String str2, int i) {
        this.$contact$delegate = privateState;
        this.$viewModel = ficheViewModel;
        this.$enabled = z;
        this.$warning = str;
        this.$hint = str2;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // The change flags are always updateChangedFlags(1), whatever int was given to the
        // constructor.
        ProfileForm2.ContactSection(this.$contact$delegate, this.$viewModel, this.$enabled, this.$warning, this.$hint, (UiComposer) obj, ComposeHelpers.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
