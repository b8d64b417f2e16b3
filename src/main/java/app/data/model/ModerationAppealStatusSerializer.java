/*
 * Supplies the shared EnumSerializer INSTANCE for ModerationAppealStatus, named
 * "ModerationAppealStatus" and built from its entries with ModerationAppealStatus.UNKNOWN as the
 * fallback; the public constructor forwards name, entries and fallback to the superclass
 * unchanged.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class ModerationAppealStatusSerializer
        extends EnumSerializer {

    public static final ModerationAppealStatusSerializer INSTANCE =
            new ModerationAppealStatusSerializer(
                    "ModerationAppealStatus",
                    ModerationAppealStatus.getEntries(),
                    ModerationAppealStatus.UNKNOWN);

    public ModerationAppealStatusSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
