/*
 * Returns VaultSharePricingDtoSerializer.INSTANCE so callers can fetch the DTO's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class VaultSharePricingDtoCompanion {
    public final KSerializer serializer() {
        return VaultSharePricingDtoSerializer.INSTANCE;
    }
}
