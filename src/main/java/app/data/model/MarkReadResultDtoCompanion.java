/*
 * Returns MarkReadResultDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MarkReadResultDtoCompanion {
    public final KSerializer serializer() {
        return MarkReadResultDtoSerializer.INSTANCE;
    }
}
