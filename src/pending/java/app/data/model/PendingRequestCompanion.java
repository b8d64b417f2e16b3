/*
 * Returns the shared PendingRequestDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PendingRequestCompanion {
    public final KSerializer serializer() {
        return PendingRequestDtoSerializer.INSTANCE;
    }
}
