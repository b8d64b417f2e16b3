/*
 * Exposes SoughtCriterionSerializer.INSTANCE as a KSerializer through one serializer() accessor.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SoughtCriterionCompanion {

    public final KSerializer serializer() {
        return SoughtCriterionSerializer.INSTANCE;
    }
}
