/*
 * Returns the shared LivingArrangementSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class LivingArrangementCompanion {
    public final KSerializer serializer() {
        return LivingArrangementSerializer.INSTANCE;
    }
}
