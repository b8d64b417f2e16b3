/*
 * Returns SelfProfileDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SelfProfileDtoCompanion {
    public final KSerializer serializer() {
        return SelfProfileDtoSerializer.INSTANCE;
    }
}
