/*
 * Serializer for VerificationStatus values under the serial name VerificationRequestStatus, shared
 * through INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class VerificationRequestStatus extends EnumSerializer {

    /**
     * Takes all VerificationStatus entries, with UNKNOWN as the default value.
     */
    public static final VerificationRequestStatus INSTANCE = new VerificationRequestStatus("VerificationRequestStatus", VerificationStatus.getEntries(), VerificationStatus.UNKNOWN);

    public VerificationRequestStatus(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
