/*
 * Serializer for RequestStatus2 values under the serial name MatchRequestStatus, shared through
 * INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class MatchRequestStatus extends EnumSerializer {

    /**
     * Takes all RequestStatus2 entries, with UNKNOWN as default.
     */
    public static final MatchRequestStatus INSTANCE = new MatchRequestStatus("MatchRequestStatus", RequestStatus2.getEntries(), RequestStatus2.UNKNOWN);

    public MatchRequestStatus(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
