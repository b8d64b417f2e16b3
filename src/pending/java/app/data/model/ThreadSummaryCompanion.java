/*
 * Returns the shared ThreadSummaryDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class ThreadSummaryCompanion {
    public final KSerializer serializer() {
        return ThreadSummaryDtoSerializer.INSTANCE;
    }
}
