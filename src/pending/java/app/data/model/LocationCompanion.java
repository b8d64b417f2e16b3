/*
 * Returns the shared LocationDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class LocationCompanion {
    public final KSerializer serializer() {
        return LocationDtoSerializer.INSTANCE;
    }
}
