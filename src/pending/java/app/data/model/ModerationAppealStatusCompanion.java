/*
 * Returns the shared ModerationAppealStatusSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ModerationAppealStatusCompanion {
    public final KSerializer serializer() {
        return ModerationAppealStatusSerializer.INSTANCE;
    }
}
