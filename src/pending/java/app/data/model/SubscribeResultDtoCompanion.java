/*
 * Exposes SubscribeResultDtoSerializer.INSTANCE as a KSerializer through one serializer()
 * accessor.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SubscribeResultDtoCompanion {
    public final KSerializer serializer() {
        return SubscribeResultDtoSerializer.INSTANCE;
    }
}
