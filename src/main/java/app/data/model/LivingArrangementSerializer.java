/*
 * Supplies the shared EnumSerializer INSTANCE for LivingArrangement, named "LivingArrangement" and
 * built from its entries with LivingArrangement.UNKNOWN as the fallback; the public constructor
 * only forwards name, entries and fallback.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class LivingArrangementSerializer
        extends EnumSerializer {

    public static final LivingArrangementSerializer INSTANCE =
            new LivingArrangementSerializer(
                    "LivingArrangement",
                    LivingArrangement.getEntries(),
                    LivingArrangement.UNKNOWN);

    public LivingArrangementSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
