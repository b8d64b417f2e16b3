/*
 * Returns the shared ModerationNoticeDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ModerationNoticeCompanion {
    public final KSerializer serializer() {
        return ModerationNoticeDtoSerializer.INSTANCE;
    }
}
