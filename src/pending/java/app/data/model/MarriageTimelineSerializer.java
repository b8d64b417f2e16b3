/*
 * Returns MarriageTimeline.INSTANCE, the MaritalStatus serializer, typed as a KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MarriageTimelineSerializer {
    public final KSerializer serializer() {
        return MarriageTimeline.INSTANCE;
    }
}
