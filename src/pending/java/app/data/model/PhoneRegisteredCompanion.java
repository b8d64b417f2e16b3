/*
 * Returns the shared PhoneRegisteredDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PhoneRegisteredCompanion {
    public final KSerializer serializer() {
        return PhoneRegisteredDtoSerializer.INSTANCE;
    }
}
