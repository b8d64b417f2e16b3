/*
 * Supplies the shared EnumSerializer INSTANCE for CreditRequestStatus, named "CreditRequestStatus"
 * and built from its entries with CreditRequestStatus.UNKNOWN as the fallback; the public
 * constructor only forwards name, entries and fallback upward.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class CreditRequestStatusSerializer
        extends EnumSerializer {

    public static final CreditRequestStatusSerializer INSTANCE =
            new CreditRequestStatusSerializer(
                    "CreditRequestStatus",
                    CreditRequestStatus.getEntries(),
                    CreditRequestStatus.UNKNOWN);

    public CreditRequestStatusSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
