/*
 * Serializer for EducationLevel2 values under the serial name EducationLevel, shared through
 * INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class EducationLevel3 extends EnumSerializer {

    /**
     * Takes all EducationLevel2 entries, with UNKNOWN as default.
     */
    public static final EducationLevel3 INSTANCE = new EducationLevel3("EducationLevel", EducationLevel2.getEntries(), EducationLevel2.UNKNOWN);

    public EducationLevel3(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
