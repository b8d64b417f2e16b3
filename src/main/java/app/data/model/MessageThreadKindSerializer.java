/*
 * Serializes ThreadKind under the name "MessageThreadKind". The shared INSTANCE gives
 * EnumSerializer ThreadKind's entries with ThreadKind.UNKNOWN as the fallback, and the public
 * constructor forwards its three arguments unchanged.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class MessageThreadKindSerializer
        extends EnumSerializer {

    public static final MessageThreadKindSerializer INSTANCE =
            new MessageThreadKindSerializer(
                    "MessageThreadKind",
                    ThreadKind.getEntries(),
                    ThreadKind.UNKNOWN);

    public MessageThreadKindSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
