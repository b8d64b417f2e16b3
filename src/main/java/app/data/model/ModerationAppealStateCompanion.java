/*
 * Returns the shared ModerationAppealStateDtoSerializer INSTANCE through
 * ModerationAppealState.Companion.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ModerationAppealStateCompanion {
    public final KSerializer serializer() {
        return ModerationAppealStateDtoSerializer.INSTANCE;
    }
}
