/*
 * Gives AgeBand a shared EnumSerializer INSTANCE named "AgeBand", built from AgeBand's entries
 * with AgeBand.UNKNOWN as the fallback; the constructor forwards all three arguments unchanged.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class AgeBandSerializer
        extends EnumSerializer {

    public static final AgeBandSerializer INSTANCE =
            new AgeBandSerializer(
                    "AgeBand",
                    AgeBand.getEntries(),
                    AgeBand.UNKNOWN);

    public AgeBandSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
