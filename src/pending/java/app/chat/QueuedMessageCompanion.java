/*
 * Returns the single QueuedMessageSerializer instance as this type's kotlinx.serialization
 * KSerializer.
 */
package app.chat;

import kotlinx.serialization.KSerializer;

public final class QueuedMessageCompanion {

    public final KSerializer serializer() {
        return QueuedMessageSerializer.INSTANCE;
    }
}
