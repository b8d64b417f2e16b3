/*
 * Holds the arguments of one number-field call so a composable lambda can render it later with the
 * composer it receives. Kind 0 renders MatchingScreensKt.NumberInputField and any other kind
 * ProfileScreensKt.NumberField, both with the same label, nullable value, min, max, suffix and
 * change callback.
 */
package app.criteria;

import app.fiche.ProfileScreensKt;
import app.ui.profile.MatchingScreensKt;

public final class ParamActionInvoker implements b7.e_2 {
    // Selects which number field is rendered.
    public final int kind;

    public final String label;

    public final Integer value;

    public final int min;

    public final int max;

    public final String suffix;

    public final b7.c_2 onValueChange;

    /**
     * The changed argument is not stored; every invoke passes U.b_2.D(28039) to the field instead.
     */
    public ParamActionInvoker(String label, Integer value, int min, int max, String suffix, b7.c_2 onValueChange, int changed, int kind) {
        this.kind = kind;
        this.label = label;
        this.value = value;
        this.min = min;
        this.max = max;
        this.suffix = suffix;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                U.o_2 composer = (U.o_2) composerArg;
                ((Number) changedArg).intValue();
                int changed = U.b_2.D(28039);
                MatchingScreensKt.NumberInputField(this.label, this.value, this.min, this.max, this.suffix, this.onValueChange, composer, changed);
                return M6.z_2.a;
            default:
                U.o_2 profileComposer = (U.o_2) composerArg;
                ((Number) changedArg).intValue();
                int profileChanged = U.b_2.D(28039);
                ProfileScreensKt.NumberField(this.label, this.value, this.min, this.max, this.suffix, this.onValueChange, profileComposer, profileChanged);
                return M6.z_2.a;
        }
    }
}
