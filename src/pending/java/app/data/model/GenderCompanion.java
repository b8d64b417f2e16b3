/*
 * Returns the shared GenderSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class GenderCompanion {
    public final KSerializer serializer() {
        return GenderSerializer.INSTANCE;
    }
}
