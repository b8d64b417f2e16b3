/*
 * Serializer for RequestStatus values under the serial name DisclosureRequestStatus, built once as
 * INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class DisclosureRequestStatus extends EnumSerializer {

    /**
     * Passes every RequestStatus entry, with UNKNOWN as the default value.
     */
    public static final DisclosureRequestStatus INSTANCE = new DisclosureRequestStatus("DisclosureRequestStatus", RequestStatus.getEntries(), RequestStatus.UNKNOWN);

    public DisclosureRequestStatus(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
