/*
 * Returns the shared InterviewChannelSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class InterviewChannelCompanion {
    public final KSerializer serializer() {
        return InterviewChannelSerializer.INSTANCE;
    }
}
