/*
 * Restart block that calls ProfileForm2.LabeledChoiceList again with the label, items, sort order,
 * callback, size flag, placeholder and style saved from the earlier call. Only the composer comes
 * from invoke; the second invoke argument is not read.
 */
package app.fiche;

import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.data.model.Gender;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EditorComposable implements Function2 {
    public final List $items;
    public final Function1 $onSelected;
    public final String $placeholder;
    public final boolean $small;
    public final String $sortOrder;
    public final Gender $style;
    public final int $$changed;
    public final int $$default;
    public final String label;

    public EditorComposable(String str, List list, String str2, Function1 function1, boolean z, String str3, Gender gender, int i, int i2) {
        this.label = str;
        this.$items = list;
        this.$sortOrder = str2;
        this.$onSelected = function1;
        this.$small = z;
        this.$placeholder = str3;
        this.$style = gender;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // The low bit is set on the saved change flags before updateChangedFlags adjusts them. The
        // defaults mask is passed through unchanged, so parameters that used their defaults before
        // still do.
        ProfileForm2.LabeledChoiceList(this.label, this.$items, this.$sortOrder, this.$onSelected, this.$small, this.$placeholder, this.$style, (UiComposer) obj, ComposeHelpers.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
