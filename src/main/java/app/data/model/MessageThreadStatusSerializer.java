/*
 * Serializes ThreadStatus under the name "MessageThreadStatus". The shared INSTANCE gives
 * EnumSerializer ThreadStatus's entries with ThreadStatus.UNKNOWN as the fallback, and the public
 * constructor forwards its three arguments unchanged.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class MessageThreadStatusSerializer
        extends EnumSerializer {

    public static final MessageThreadStatusSerializer INSTANCE =
            new MessageThreadStatusSerializer(
                    "MessageThreadStatus",
                    ThreadStatus.getEntries(),
                    ThreadStatus.UNKNOWN);

    public MessageThreadStatusSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
