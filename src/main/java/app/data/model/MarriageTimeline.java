/*
 * Serializer for MaritalStatus values under the serial name MarriageTimeline, shared through
 * INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class MarriageTimeline extends EnumSerializer {

    /**
     * Takes all MaritalStatus entries, with UNKNOWN as default.
     */
    public static final MarriageTimeline INSTANCE = new MarriageTimeline("MarriageTimeline", MaritalStatus.getEntries(), MaritalStatus.UNKNOWN);

    public MarriageTimeline(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
