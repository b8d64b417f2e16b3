/*
 * A Comparator over one of five enum types, chosen by $switching_field, that compares ordinals
 * through StateUtils.compareInts. Both arguments must be of the type the variant expects, or the
 * cast throws ClassCastException, and a null argument throws NullPointerException on ordinal().
 */
package app.filter;

import app.data.model.AgeBand;
import app.data.model.EducationLevel2;
import app.data.model.EmploymentStatus;
import app.data.model.LivingStandard;
import app.data.model.MaritalStatus;
import app.util.StateUtils;

import java.util.Comparator;

/* Orders enum values of the selected type by ordinal. */
public final class OrdinalComparator implements Comparator {
    public final int $switching_field;

    /**
     * 0 selects AgeBand, 1 MaritalStatus, 2 EducationLevel2, 3 EmploymentStatus, and any other
     * value LivingStandard.
     */
    public OrdinalComparator(int i) {
        this.$switching_field = i;
    }

    @Override
    public final int compare(Object t, Object t2) {
        switch (this.$switching_field) {
            case 0:
                // Ordinals follow declaration order, so reordering an enum's constants changes the
                // order this comparator produces.
                return StateUtils.compareInts(((AgeBand) t).ordinal(), ((AgeBand) t2).ordinal());
            case 1:
                return StateUtils.compareInts(((MaritalStatus) t).ordinal(), ((MaritalStatus) t2).ordinal());
            case 2:
                return StateUtils.compareInts(((EducationLevel2) t).ordinal(), ((EducationLevel2) t2).ordinal());
            case 3:
                return StateUtils.compareInts(((EmploymentStatus) t).ordinal(), ((EmploymentStatus) t2).ordinal());
            default:
                return StateUtils.compareInts(((LivingStandard) t).ordinal(), ((LivingStandard) t2).ordinal());
        }
    }
}
