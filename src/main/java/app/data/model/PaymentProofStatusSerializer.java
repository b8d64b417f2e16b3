/*
 * Supplies the shared EnumSerializer INSTANCE for PaymentProofStatus, named "PaymentProofStatus"
 * and built from its entries with PaymentProofStatus.UNKNOWN as the fallback; the public
 * constructor only forwards name, entries and fallback.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class PaymentProofStatusSerializer
        extends EnumSerializer {

    public static final PaymentProofStatusSerializer INSTANCE =
            new PaymentProofStatusSerializer(
                    "PaymentProofStatus",
                    PaymentProofStatus.getEntries(),
                    PaymentProofStatus.UNKNOWN);

    public PaymentProofStatusSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
