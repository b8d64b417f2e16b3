/*
 * Returns the shared AgeBandSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class AgeBandCompanion {
    public final KSerializer serializer() {
        return AgeBandSerializer.INSTANCE;
    }
}
