/*
 * Returns EnsureMineResultDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class EnsureMineResultDtoCompanion {
    public final KSerializer serializer() {
        return EnsureMineResultDtoSerializer.INSTANCE;
    }
}
