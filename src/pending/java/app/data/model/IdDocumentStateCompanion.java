/*
 * Returns the shared IdDocumentStateSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class IdDocumentStateCompanion {
    public final KSerializer serializer() {
        return IdDocumentStateSerializer.INSTANCE;
    }
}
