/*
 * Supplies the shared EnumSerializer INSTANCE for MessageVisibility, named "MessageVisibility" and
 * built from its entries with MessageVisibility.UNKNOWN as the fallback; the public constructor
 * only forwards name, entries and fallback.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class MessageVisibilitySerializer
        extends EnumSerializer {

    public static final MessageVisibilitySerializer INSTANCE =
            new MessageVisibilitySerializer(
                    "MessageVisibility",
                    MessageVisibility.getEntries(),
                    MessageVisibility.UNKNOWN);

    public MessageVisibilitySerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
