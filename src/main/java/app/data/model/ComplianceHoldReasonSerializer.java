/*
 * Supplies the shared EnumSerializer INSTANCE for ComplianceHoldReason, named
 * "ComplianceHoldReason" and built from its entries with ComplianceHoldReason.UNKNOWN as the
 * fallback; the public constructor only forwards name, entries and fallback upward.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class ComplianceHoldReasonSerializer
        extends EnumSerializer {

    public static final ComplianceHoldReasonSerializer INSTANCE =
            new ComplianceHoldReasonSerializer(
                    "ComplianceHoldReason",
                    ComplianceHoldReason.getEntries(),
                    ComplianceHoldReason.UNKNOWN);

    public ComplianceHoldReasonSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
