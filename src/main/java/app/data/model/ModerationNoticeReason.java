/*
 * Serializer for ModerationReason values under the serial name ModerationNoticeReason, shared
 * through INSTANCE.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class ModerationNoticeReason extends EnumSerializer {

    /**
     * Takes all ModerationReason entries, with UNKNOWN as default.
     */
    public static final ModerationNoticeReason INSTANCE = new ModerationNoticeReason("ModerationNoticeReason", ModerationReason.getEntries(), ModerationReason.UNKNOWN);

    public ModerationNoticeReason(String serialName, List values, Enum defaultValue) {
        super(serialName, values, defaultValue);
    }
}
