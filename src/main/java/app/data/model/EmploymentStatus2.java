/*
 * Serializer for EmploymentStatus values under the serial name EmploymentStatus, shared through
 * INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class EmploymentStatus2 extends EnumSerializer {

    /**
     * Takes all EmploymentStatus entries, with UNKNOWN as default.
     */
    public static final EmploymentStatus2 INSTANCE = new EmploymentStatus2("EmploymentStatus", EmploymentStatus.getEntries(), EmploymentStatus.UNKNOWN);

    public EmploymentStatus2(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
