/*
 * Returns PlanDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PlanDtoCompanion {
    public final KSerializer serializer() {
        return PlanDtoSerializer.INSTANCE;
    }
}
