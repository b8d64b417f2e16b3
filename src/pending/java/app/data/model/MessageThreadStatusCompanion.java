/*
 * Returns the shared MessageThreadStatusSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MessageThreadStatusCompanion {
    public final KSerializer serializer() {
        return MessageThreadStatusSerializer.INSTANCE;
    }
}
