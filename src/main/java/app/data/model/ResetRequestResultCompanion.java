/*
 * Returns the shared ResetRequestResultSerializer INSTANCE through ResetRequestResult.Companion.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ResetRequestResultCompanion {
    public final KSerializer serializer() {
        return ResetRequestResultSerializer.INSTANCE;
    }
}
