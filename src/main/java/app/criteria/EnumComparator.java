/*
 * Orders values of one of four enum types by their declaration position, so sorted values follow
 * the order in which the constants are declared. The kind given at construction picks the type
 * once, and every compare call casts both arguments to that type.
 */
package app.criteria;

import app.data.model.AgeBand;
import app.data.model.EducationLevel2;
import app.data.model.EmploymentStatus;
import app.data.model.LivingStandard;

import java.util.Comparator;

public final class EnumComparator implements Comparator {

    // Selects which enum type is compared by ordinal.
    public final int kind;

    public EnumComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Kind 0 compares AgeBand, 1 EducationLevel2 and 2 EmploymentStatus. For example, two
        // AgeBand constants with ordinals 1 and 3 give a negative result, so the first sorts
        // before the second.
        switch (this.kind) {
            case 0:
                AgeBand ageBand = (AgeBand) first;
                AgeBand otherAgeBand = (AgeBand) second;
                return kotlin.jvm.internal.Intrinsics.compare(ageBand.ordinal(), otherAgeBand.ordinal());
            case 1:
                EducationLevel2 educationLevel = (EducationLevel2) first;
                EducationLevel2 otherEducationLevel = (EducationLevel2) second;
                return kotlin.jvm.internal.Intrinsics.compare(educationLevel.ordinal(), otherEducationLevel.ordinal());
            case 2:
                EmploymentStatus employmentStatus = (EmploymentStatus) first;
                EmploymentStatus otherEmploymentStatus = (EmploymentStatus) second;
                return kotlin.jvm.internal.Intrinsics.compare(employmentStatus.ordinal(), otherEmploymentStatus.ordinal());
            // Any other kind, negative ones included, falls through to LivingStandard; arguments
            // of a different type than the kind selects throw ClassCastException.
            default:
                LivingStandard livingStandard = (LivingStandard) first;
                LivingStandard otherLivingStandard = (LivingStandard) second;
                return kotlin.jvm.internal.Intrinsics.compare(livingStandard.ordinal(), otherLivingStandard.ordinal());
        }
    }
}
