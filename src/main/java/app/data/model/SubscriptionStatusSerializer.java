/*
 * Supplies the shared EnumSerializer INSTANCE for SubscriptionStatus, named "SubscriptionStatus"
 * and built from its entries with SubscriptionStatus.UNKNOWN as the fallback; the public
 * constructor only forwards name, entries and fallback.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class SubscriptionStatusSerializer
        extends EnumSerializer {

    public static final SubscriptionStatusSerializer INSTANCE =
            new SubscriptionStatusSerializer(
                    "SubscriptionStatus",
                    SubscriptionStatus.getEntries(),
                    SubscriptionStatus.UNKNOWN);

    public SubscriptionStatusSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
