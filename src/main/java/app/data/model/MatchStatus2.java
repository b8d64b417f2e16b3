/*
 * Holds one EnumSerializer for MatchStatus, built from the name "MatchStatus", all MatchStatus
 * entries and MatchStatus.UNKNOWN.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class MatchStatus2 extends EnumSerializer {
    public static final MatchStatus2 INSTANCE = new MatchStatus2("MatchStatus", MatchStatus.getEntries(), MatchStatus.UNKNOWN);

    public MatchStatus2(String str, List list, Enum defaultValue) {
        super(str, list, defaultValue);
    }
}
