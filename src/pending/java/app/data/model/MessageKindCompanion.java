/*
 * Returns MessageKind.INSTANCE, the enum serializer built over MediaKind entries.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MessageKindCompanion {
    public final KSerializer serializer() {
        return MessageKind.INSTANCE;
    }
}
