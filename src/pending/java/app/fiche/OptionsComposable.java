/*
 * Restart block that calls ProfileForm2.PublicVisibilityToggle again with the label, the three
 * flags and the change callback saved from the earlier call. It takes only the composer from its
 * arguments.
 */
package app.fiche;

import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OptionsComposable implements Function2 {
    public final boolean $detail;
    public final boolean $public;
    public final Function1 $onPublicChange;
    public final boolean $showFavorite;
    public final int $$changed;
    public final String label;

    public OptionsComposable(String str, boolean z, boolean z2, boolean z3, Function1 function1, int i) {
        this.label = str;
        this.$detail = z;
        this.$public = z2;
        this.$showFavorite = z3;
        this.$onPublicChange = function1;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // The low bit is set on the saved change flags before updateChangedFlags. The second
        // invoke argument is not read.
        ProfileForm2.PublicVisibilityToggle(this.label, this.$detail, this.$public, this.$showFavorite, this.$onPublicChange, (UiComposer) obj, ComposeHelpers.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
