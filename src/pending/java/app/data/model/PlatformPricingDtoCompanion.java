/*
 * Returns PlatformPricingDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PlatformPricingDtoCompanion {
    public final KSerializer serializer() {
        return PlatformPricingDtoSerializer.INSTANCE;
    }
}
