/*
 * Exposes EntitlementDtoSerializer.INSTANCE as a KSerializer through one serializer() accessor.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class EntitlementDtoCompanion {
    public final KSerializer serializer() {
        return EntitlementDtoSerializer.INSTANCE;
    }
}
