/*
 * Serializes GrantStatus under the name "DisclosureGrantStatus". INSTANCE gives EnumSerializer
 * GrantStatus's entries with GrantStatus.UNKNOWN as the fallback, and the public constructor
 * forwards its three arguments untouched to the superclass.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class DisclosureGrantStatusSerializer
        extends EnumSerializer {

    public static final DisclosureGrantStatusSerializer INSTANCE =
            new DisclosureGrantStatusSerializer(
                    "DisclosureGrantStatus",
                    GrantStatus.getEntries(),
                    GrantStatus.UNKNOWN);

    public DisclosureGrantStatusSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
