/*
 * Returns the shared RingingCallDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class RingingCallCompanion {
    public final KSerializer serializer() {
        return RingingCallDtoSerializer.INSTANCE;
    }
}
