/*
 * Returns the shared UnlockViewersResultDtoSerializer INSTANCE through
 * UnlockViewersResult.Companion.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class UnlockViewersResultCompanion {
    public final KSerializer serializer() {
        return UnlockViewersResultDtoSerializer.INSTANCE;
    }
}
