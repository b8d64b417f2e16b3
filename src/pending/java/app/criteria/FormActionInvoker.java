/*
 * Captures the arguments of one PartnerCriteriaCard call so a composable lambda can run it later
 * with the composer it is handed. The stored item, checked state, form, flags, gender, label and
 * both callbacks are passed through unchanged on every invoke, so one instance renders the same
 * card each time.
 */
package app.criteria;

import app.data.model.CatalogItemDto;
import app.data.model.Gender;
import app.ui.profile.MatchingScreensKt;

public final class FormActionInvoker implements b7.e_2 {

    public final CatalogItemDto item;

    public final boolean isChecked;

    public final StatusPrefForm form;

    public final boolean isEnabled;

    public final boolean isExpanded;

    public final Gender gender;

    public final String label;

    public final b7.c_2 onFormChange;

    public final b7.c_2 onCheckedChange;

    /**
     * The trailing changed argument is accepted but not stored; invoke computes the value it
     * passes on.
     */
    public FormActionInvoker(CatalogItemDto item, boolean isChecked, StatusPrefForm form, boolean isEnabled, boolean isExpanded, Gender gender, String label, b7.c_2 onFormChange, b7.c_2 onCheckedChange, int changed) {
        this.item = item;
        this.isChecked = isChecked;
        this.form = form;
        this.isEnabled = isEnabled;
        this.isExpanded = isExpanded;
        this.gender = gender;
        this.label = label;
        this.onFormChange = onFormChange;
        this.onCheckedChange = onCheckedChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is unboxed as a Number, which throws if it is another type, but its
        // value is dropped; U.b_2.D(1) supplies the flags handed to PartnerCriteriaCard.
        U.o_2 composer = (U.o_2) composerArg;
        ((Number) changedArg).intValue();
        int changed = U.b_2.D(1);
        MatchingScreensKt.PartnerCriteriaCard(this.item, this.isChecked, this.form, this.isEnabled, this.isExpanded, this.gender, this.label, this.onFormChange, this.onCheckedChange, composer, changed);
        return M6.z_2.a;
    }
}
