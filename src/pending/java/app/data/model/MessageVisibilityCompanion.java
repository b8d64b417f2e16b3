/*
 * Returns the shared MessageVisibilitySerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MessageVisibilityCompanion {
    public final KSerializer serializer() {
        return MessageVisibilitySerializer.INSTANCE;
    }
}
