/*
 * Returns ModerationNoticeReason.INSTANCE as this companion's KSerializer, the same object each
 * call.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ModerationNoticeReasonCompanion {
    public final KSerializer serializer() {
        return ModerationNoticeReason.INSTANCE;
    }
}
