/*
 * Returns the shared RequestDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class RequestCompanion {
    public final KSerializer serializer() {
        return RequestDtoSerializer.INSTANCE;
    }
}
