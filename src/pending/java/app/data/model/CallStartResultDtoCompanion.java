/*
 * Exposes CallStartResultDtoSerializer.INSTANCE as a KSerializer through one serializer()
 * accessor.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class CallStartResultDtoCompanion {
    public final KSerializer serializer() {
        return CallStartResultDtoSerializer.INSTANCE;
    }
}
