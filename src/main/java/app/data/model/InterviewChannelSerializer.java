/*
 * Supplies the shared EnumSerializer INSTANCE for InterviewChannel, named "InterviewChannel" and
 * built from its entries with InterviewChannel.UNKNOWN as the fallback; the public constructor
 * only forwards name, entries and fallback.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class InterviewChannelSerializer
        extends EnumSerializer {

    public static final InterviewChannelSerializer INSTANCE =
            new InterviewChannelSerializer(
                    "InterviewChannel",
                    InterviewChannel.getEntries(),
                    InterviewChannel.UNKNOWN);

    public InterviewChannelSerializer(
            String name,
            List entries,
            Enum fallback) {
        super(name, entries, fallback);
    }
}
