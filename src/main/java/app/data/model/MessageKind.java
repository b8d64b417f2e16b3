/*
 * Creates one EnumSerializer named "MessageKind" over MediaKind entries with MediaKind.UNKNOWN;
 * MessageKindCompanion returns this singleton.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class MessageKind extends EnumSerializer {
    public static final MessageKind INSTANCE = new MessageKind("MessageKind", MediaKind.getEntries(), MediaKind.UNKNOWN);

    public MessageKind(String str, List list, Enum mediaKind) {
        super(str, list, mediaKind);
    }
}
