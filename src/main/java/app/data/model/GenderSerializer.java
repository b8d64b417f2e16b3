/*
 * Gives Gender a shared EnumSerializer INSTANCE named "Gender", built from Gender's entries with
 * Gender.UNKNOWN as the fallback; the constructor forwards all three arguments unchanged.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class GenderSerializer
        extends EnumSerializer {

    public static final GenderSerializer INSTANCE =
            new GenderSerializer(
                    "Gender",
                    Gender.getEntries(),
                    Gender.UNKNOWN);

    public GenderSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
