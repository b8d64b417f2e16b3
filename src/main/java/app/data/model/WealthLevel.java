/*
 * Creates one EnumSerializer named "WealthLevel" over LivingStandard entries with
 * LivingStandard.UNKNOWN; WealthLevelCompanion returns this singleton.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class WealthLevel extends EnumSerializer {
    public static final WealthLevel INSTANCE = new WealthLevel("WealthLevel", LivingStandard.getEntries(), LivingStandard.UNKNOWN);

    public WealthLevel(String str, List list, Enum livingStandard) {
        super(str, list, livingStandard);
    }
}
