/*
 * Returns the shared ThreadMediaStatusDtoSerializer INSTANCE through ThreadMediaStatus.Companion.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ThreadMediaStatusCompanion {
    public final KSerializer serializer() {
        return ThreadMediaStatusDtoSerializer.INSTANCE;
    }
}
